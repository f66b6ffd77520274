/*
 * Keeps the fixed order of main tabs: resetTabs always rebuilds the same five entries, GAME,
 * GAME2, TASK, LUCKY and ME. It returns true only if the list was empty beforehand, as on the
 * constructor's call.
 */
package com.wy.ttacg.core;

import com.android.base.utils.CollectionUtils;
import com.wy.ttacg.model.TabType;

import java.util.ArrayList;
import java.util.List;

public class TabList {


    public TabList() {
        resetTabs();
    }

    private List<TabType> tabs = new ArrayList<>();


    public int size() {
        return tabs.size();
    }

    public List<TabType> getTabs() {
        return tabs;
    }

    public synchronized boolean resetTabs() {

        boolean changed = CollectionUtils.isListEmpty(tabs);

        onTabsReset();

        tabs.clear();
        tabs.add(TabType.GAME);
        tabs.add(TabType.GAME2);
        tabs.add(TabType.TASK);
        tabs.add(TabType.LUCKY);
        tabs.add(TabType.ME);

        return changed;
    }

    private void onTabsReset() {

    }

}
