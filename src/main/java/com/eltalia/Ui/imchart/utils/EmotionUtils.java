/*
 * Maps bracketed emoji codes such as "[微笑]" to drawable resource ids, filled once in a static
 * initializer, and answers lookups by emoji type. Only EMOTION_CLASSIC_TYPE is recognised:
 * getImgByName returns the id for a code or -1, and getEmojiMap returns the whole map or null.
 * Both methods work on the same public, mutable map, so any change a caller makes to it is seen by
 * every later lookup.
 */
package com.eltalia.Ui.imchart.utils;

import android.support.v4.util.ArrayMap;

import com.eltalia.R;
import com.eltalia.util.LogUtils;

import java.util.LinkedHashMap;

public class EmotionUtils {
    /**
     * The only type value either lookup method accepts; any other value takes the default branch.
     */
    public static final int EMOTION_CLASSIC_TYPE = 0x0001; //经典的表情

    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();
    /**
     * LinkedHashMap keeps insertion order, so iterating the map yields codes in the order the
     * static block adds them, not in hash order.
     */
    public static LinkedHashMap<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

    static {
        //经典表情
        EMOTION_CLASSIC_MAP.put("[傲慢小芯芯]", R.drawable.f0000);
        // Keys include the square brackets, so a lookup with the bare name finds nothing.
        EMOTION_CLASSIC_MAP.put("[憨笑小芯芯]", R.drawable.f0001);
        EMOTION_CLASSIC_MAP.put("[花痴小芯芯]", R.drawable.f0002);
        EMOTION_CLASSIC_MAP.put("[开心小芯芯]", R.drawable.f0003);
        EMOTION_CLASSIC_MAP.put("[可怜小芯芯]", R.drawable.f0004);
        EMOTION_CLASSIC_MAP.put("[卖萌小芯芯]", R.drawable.f0005);
        EMOTION_CLASSIC_MAP.put("[嘻嘻小芯芯]", R.drawable.f0006);

        // These keys are separate from the seven above: "[憨笑]" and "[憨笑小芯芯]" are different keys
        // with different drawables.
        EMOTION_CLASSIC_MAP.put("[微笑]", R.drawable.f000);
        EMOTION_CLASSIC_MAP.put("[撇嘴]", R.drawable.f001);
        EMOTION_CLASSIC_MAP.put("[色]", R.drawable.f002);
        EMOTION_CLASSIC_MAP.put("[发呆]", R.drawable.f003);
        EMOTION_CLASSIC_MAP.put("[得意]", R.drawable.f004);
        EMOTION_CLASSIC_MAP.put("[流泪]", R.drawable.f005);
        EMOTION_CLASSIC_MAP.put("[害羞]", R.drawable.f006);
        EMOTION_CLASSIC_MAP.put("[闭嘴]", R.drawable.f007);
        EMOTION_CLASSIC_MAP.put("[睡]", R.drawable.f008);
        EMOTION_CLASSIC_MAP.put("[大哭]", R.drawable.f009);
        EMOTION_CLASSIC_MAP.put("[尴尬]", R.drawable.f010);
        EMOTION_CLASSIC_MAP.put("[发怒]", R.drawable.f011);
        EMOTION_CLASSIC_MAP.put("[调皮]", R.drawable.f012);
        EMOTION_CLASSIC_MAP.put("[呲牙]", R.drawable.f013);
        EMOTION_CLASSIC_MAP.put("[惊讶]", R.drawable.f014);
        EMOTION_CLASSIC_MAP.put("[难过]", R.drawable.f015);
        EMOTION_CLASSIC_MAP.put("[酷]", R.drawable.f016);
        EMOTION_CLASSIC_MAP.put("[冷汗]", R.drawable.f017);
        EMOTION_CLASSIC_MAP.put("[抓狂]", R.drawable.f018);
        EMOTION_CLASSIC_MAP.put("[吐]", R.drawable.f019);
        EMOTION_CLASSIC_MAP.put("[偷笑]", R.drawable.f020);
        EMOTION_CLASSIC_MAP.put("[可爱]", R.drawable.f021);
        EMOTION_CLASSIC_MAP.put("[白眼]", R.drawable.f022);
        EMOTION_CLASSIC_MAP.put("[傲慢]", R.drawable.f023);
        EMOTION_CLASSIC_MAP.put("[饥饿]", R.drawable.f024);
        EMOTION_CLASSIC_MAP.put("[困]", R.drawable.f025);
        EMOTION_CLASSIC_MAP.put("[惊恐]", R.drawable.f026);
        EMOTION_CLASSIC_MAP.put("[流汗]", R.drawable.f027);
        EMOTION_CLASSIC_MAP.put("[憨笑]", R.drawable.f028);
        EMOTION_CLASSIC_MAP.put("[大兵]", R.drawable.f029);
        EMOTION_CLASSIC_MAP.put("[奋斗]", R.drawable.f030);
        EMOTION_CLASSIC_MAP.put("[咒骂]", R.drawable.f031);
        EMOTION_CLASSIC_MAP.put("[疑问]", R.drawable.f032);
        EMOTION_CLASSIC_MAP.put("[嘘]", R.drawable.f033);
        EMOTION_CLASSIC_MAP.put("[晕]", R.drawable.f034);
        EMOTION_CLASSIC_MAP.put("[折磨]", R.drawable.f035);
        EMOTION_CLASSIC_MAP.put("[衰]", R.drawable.f036);
        EMOTION_CLASSIC_MAP.put("[骷髅]", R.drawable.f037);
        EMOTION_CLASSIC_MAP.put("[敲打]", R.drawable.f038);
        EMOTION_CLASSIC_MAP.put("[再见]", R.drawable.f039);
        EMOTION_CLASSIC_MAP.put("[擦汗]", R.drawable.f040);
        EMOTION_CLASSIC_MAP.put("[抠鼻]", R.drawable.f041);
        EMOTION_CLASSIC_MAP.put("[鼓掌]", R.drawable.f042);
        EMOTION_CLASSIC_MAP.put("[糗大了]", R.drawable.f043);
        EMOTION_CLASSIC_MAP.put("[坏笑]", R.drawable.f044);
        EMOTION_CLASSIC_MAP.put("[左哼哼]", R.drawable.f045);
        EMOTION_CLASSIC_MAP.put("[右哼哼]", R.drawable.f046);
        EMOTION_CLASSIC_MAP.put("[哈欠]", R.drawable.f047);
        EMOTION_CLASSIC_MAP.put("[鄙视]", R.drawable.f048);
        EMOTION_CLASSIC_MAP.put("[委屈]", R.drawable.f049);
        EMOTION_CLASSIC_MAP.put("[快哭了]", R.drawable.f050);
        EMOTION_CLASSIC_MAP.put("[阴险]", R.drawable.f051);
        EMOTION_CLASSIC_MAP.put("[亲亲]", R.drawable.f052);
        EMOTION_CLASSIC_MAP.put("[吓]", R.drawable.f053);
        EMOTION_CLASSIC_MAP.put("[可怜]", R.drawable.f054);
        EMOTION_CLASSIC_MAP.put("[菜刀]", R.drawable.f055);
        EMOTION_CLASSIC_MAP.put("[西瓜]", R.drawable.f056);
        EMOTION_CLASSIC_MAP.put("[啤酒]", R.drawable.f057);
        EMOTION_CLASSIC_MAP.put("[篮球]", R.drawable.f058);
        EMOTION_CLASSIC_MAP.put("[乒乓]", R.drawable.f059);
        EMOTION_CLASSIC_MAP.put("[咖啡]", R.drawable.f060);
        EMOTION_CLASSIC_MAP.put("[饭]", R.drawable.f061);
        EMOTION_CLASSIC_MAP.put("[猪头]", R.drawable.f062);
        EMOTION_CLASSIC_MAP.put("[玫瑰]", R.drawable.f063);
        EMOTION_CLASSIC_MAP.put("[凋谢]", R.drawable.f064);
        EMOTION_CLASSIC_MAP.put("[示爱]", R.drawable.f065);
        EMOTION_CLASSIC_MAP.put("[爱心]", R.drawable.f066);
        EMOTION_CLASSIC_MAP.put("[心碎]", R.drawable.f067);
        EMOTION_CLASSIC_MAP.put("[蛋糕]", R.drawable.f068);
        EMOTION_CLASSIC_MAP.put("[闪电]", R.drawable.f069);
        EMOTION_CLASSIC_MAP.put("[炸弹]", R.drawable.f070);
        EMOTION_CLASSIC_MAP.put("[刀]", R.drawable.f071);
        EMOTION_CLASSIC_MAP.put("[足球]", R.drawable.f072);
        EMOTION_CLASSIC_MAP.put("[瓢虫]", R.drawable.f073);
        EMOTION_CLASSIC_MAP.put("[便便]", R.drawable.f074);
        EMOTION_CLASSIC_MAP.put("[月亮]", R.drawable.f075);
        EMOTION_CLASSIC_MAP.put("[太阳]", R.drawable.f076);
        EMOTION_CLASSIC_MAP.put("[礼物]", R.drawable.f077);
        EMOTION_CLASSIC_MAP.put("[拥抱]", R.drawable.f078);
        EMOTION_CLASSIC_MAP.put("[强]", R.drawable.f079);
        EMOTION_CLASSIC_MAP.put("[弱]", R.drawable.f080);
        EMOTION_CLASSIC_MAP.put("[握手]", R.drawable.f081);
        EMOTION_CLASSIC_MAP.put("[胜利]", R.drawable.f082);
        EMOTION_CLASSIC_MAP.put("[抱拳]", R.drawable.f083);
        EMOTION_CLASSIC_MAP.put("[勾引]", R.drawable.f084);
        EMOTION_CLASSIC_MAP.put("[拳头]", R.drawable.f085);
        EMOTION_CLASSIC_MAP.put("[差劲]", R.drawable.f086);
        EMOTION_CLASSIC_MAP.put("[爱你]", R.drawable.f087);
        EMOTION_CLASSIC_MAP.put("[NO]", R.drawable.f088);
        EMOTION_CLASSIC_MAP.put("[OK]", R.drawable.f089);
    }

    /**
     * Returns the drawable id for a code, or -1 when the type is unknown or the code is absent.
     * Example: (EMOTION_CLASSIC_TYPE, "[微笑]") gives R.drawable.f000, while "微笑" without brackets
     * gives -1.
     */
    public static int getImgByName(final int EmotionType, final String imgName) {
        Integer integer = null;
        switch (EmotionType) {
            case EMOTION_CLASSIC_TYPE:
                integer = EMOTION_CLASSIC_MAP.get(imgName);
                break;

            // An unknown type is logged as an error and still reaches the -1 result below.
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }
        // The null check means a missing key returns -1 instead of throwing a NullPointerException
        // on unboxing.
        return integer == null ? -1 : integer;
    }

    /**
     * For the classic type this returns the live map itself, not a copy; for any other type it
     * returns null, so callers must check for null before iterating.
     */
    public static LinkedHashMap<String, Integer> getEmojiMap(final int EmotionType) {
        LinkedHashMap<String, Integer> EmojiMap = null;
        switch (EmotionType) {

            case EMOTION_CLASSIC_TYPE:
                EmojiMap = EMOTION_CLASSIC_MAP;
                break;

            default:
                break;
        }
        return EmojiMap;
    }

}
