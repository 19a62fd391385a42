/*
 * Plain data holder for one local recording: an id, its length in seconds as a float and the file
 * path, plus two flags for whether its list row is playing or has been played. toString prints
 * only id, second and path.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

/**
 * 一条本地录音：时长（秒）与文件路径；playing/played 为列表中的播放状态（不入库）。
 */
public class Record {
    private int id;
    private float second;
    private String path;
    private boolean playing;
    private boolean played;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", second=" + second +
                ", path='" + path + '\'' +
                '}';
    }
}
