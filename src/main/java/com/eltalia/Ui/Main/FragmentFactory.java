/*
 * Creates the section fragments by position and caches each result in a static map, so every
 * position yields one shared instance for as long as the class stays loaded. createFragment
 * returns the cached value when the position is a key. Otherwise it builds the fragment for
 * positions 0 to 5 and stores it. The map is public, so other code can read or change the cache
 * directly.
 */
package com.eltalia.Ui.Main;

import com.eltalia.Ui.community.bbm.BBMFragment_gp;
import com.eltalia.Ui.community.cyh.CarfriendHuiFragment;
import com.eltalia.Ui.community.ddd.DDDFragment_gp;
import com.eltalia.Ui.community.swz.ShaiFragment;
import com.eltalia.Ui.community.xxzj.XXZJHomeFragment;
import com.eltalia.Ui.community.zsk.KnowledgeFragment;
import com.eltalia.Utils.Base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseFragment创建工厂
 */

public class FragmentFactory {


    /**
     * Static, so cached fragments outlive any single screen; a fragment reused from here keeps
     * whatever state it had when it was last used.
     */
    public static Map<Integer, BaseFragment> mCacheFragments = new HashMap<Integer, BaseFragment>();
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_RECOMMEND = 4;
    public static final int FRAGMENT_CATEGORY = 5;
    public static final int FRAGMENT_GAME = 2;
    public static final int FRAGMENT_APP = 1;
    public static final int FRAGMENT_SUBJECT = 3;

    /**
     * For example, the first createFragment(2) builds a BBMFragment_gp and stores it under 2, and
     * every later call with 2 returns that same object.
     */
    public static BaseFragment createFragment(int position)
    {
        BaseFragment fragment = null;
//Fragment并没有new出来，是从map里面根据key直接拿出来的
        if (mCacheFragments.containsKey(position))
        {
            fragment = mCacheFragments.get(position);
        } else   //如果没有被缓存过,就新建并缓存
        {
            switch (position) {
                case FRAGMENT_HOME:

                    fragment = new XXZJHomeFragment();

                    break;
                case FRAGMENT_APP:

                    fragment = new KnowledgeFragment();

                    break;
                case FRAGMENT_GAME:

                    fragment = new BBMFragment_gp();

                    break;
                case FRAGMENT_SUBJECT:

                    fragment = new CarfriendHuiFragment();

                    break;
                case FRAGMENT_RECOMMEND:

                    fragment = new ShaiFragment();

                    break;
                case FRAGMENT_CATEGORY:

                    fragment = new DDDFragment_gp();

                    break;
                // A position outside 0 to 5 leaves fragment null, and that null is cached too, so
                // containsKey is true afterwards and every later call with that position returns
                // null.
                default:
                    break;
            }
            mCacheFragments.put(position, fragment);
        }
        return fragment;
    }

}
