/*
 * Plain data holder for one channel message: sender details, a kind code, a style code, a payload
 * (voice clip, picture path or text) and playback flags, read by the channel details adapter.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

public class TheChannelDetailsBase {
    public String sendby;
    /**
     * The adapter parses this as the voice clip's length in seconds, so voice rows need a numeric
     * string here.
     */
    public String sendTime;
    private boolean isPlaying;
    private boolean isPlayed;
    private String AudioFrequencyPath;
    private int AudioFrequencySecond;
    private String picturePath;
    /**
     * Picture rows use this as the image path under the media host; text rows show it as the
     * message.
     */
    private String textString;
    /**
     * 1 is voice, 2 is picture, and anything else is text. It must be non-null before binding.
     */
    private Integer newsType;
    private String Type;
    public String userpc;
    public String userName;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Integer getNewsType() {
        return newsType;
    }

    public void setNewsType(Integer newsType) {
        this.newsType = newsType;
    }

    public String getAudioFrequencyPath() {
        return AudioFrequencyPath;
    }

    public void setAudioFrequencyPath(String audioFrequencyPath) {
        AudioFrequencyPath = audioFrequencyPath;
    }

    public int getAudioFrequencySecond() {
        return AudioFrequencySecond;
    }

    public void setAudioFrequencySecond(int audioFrequencySecond) {
        AudioFrequencySecond = audioFrequencySecond;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getTextString() {
        return textString;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }
}
