/*
 * Supplies the pages of a fragment pager by position and keeps a record of each fragment that is
 * currently attached, so callers can reach the live page. The base class calls getItem only when
 * its FragmentManager has no fragment for a position. The instance actually used comes back from
 * instantiateItem. That instance is cached there and dropped again in destroyItem, so
 * getCachedFragment returns only pages that are instantiated.
 */
package com.dalrotor.cleaner.security.antiviruspro.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalrotor.cleaner.security.antiviruspro.fragments.AppManagerFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.AppProblemsFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.BatterySaverFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.CPUCoolerFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.DeviceBoosterFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.DeviceInfoFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.JunkCleanerFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    int pageCount;
    /**
     * Maps each position to the fragment currently instantiated for it. getCachedFragment returns
     * null for a position that was never instantiated or has since been destroyed.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public MainPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() { return this.pageCount; }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment its FragmentManager already holds, for example
        // one restored from saved state, without calling getItem. Caching this returned object
        // rather than a new getItem result keeps the cache pointing at the attached instance.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 0 to 6 map to seven fragments; if pageCount is larger, positions from 7 up get
        // null.
        switch (position) {

            case 0: return new AppProblemsFragment();
            case 1: return new DeviceBoosterFragment();
            case 2: return new CPUCoolerFragment();
            case 3: return new JunkCleanerFragment();
            case 4: return new BatterySaverFragment();
            case 5: return new AppManagerFragment();
            case 6: return new DeviceInfoFragment();

            default: return null;
        }
    }

    public Fragment getCachedFragment(int  position) {
        return fragmentCache.get(position);
    }
}
