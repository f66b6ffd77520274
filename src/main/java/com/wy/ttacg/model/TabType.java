/*
 * Bottom tab definitions, each with a numeric id, a label and a drawable icon. The icon and name
 * can be changed at runtime. Enum constants are single shared instances, so such a change is seen
 * by every user of that tab for the rest of the process.
 */
package com.wy.ttacg.model;

import com.wy.ttacg.R;

public enum TabType {

    GAME(1, "猜歌", R.drawable.gh_tab_ic_game),

    TRAVEL(2, "果果圆", R.drawable.gh_ic_make),


    TASK(3, "福利", R.drawable.gh_ic_task),

    ME(4, "提现", R.drawable.gh_ic_me),

    LUCKY(5, "好运", R.drawable.gh_ic_lucky),

    GAME2(6, "游戏", R.drawable.gh_ic_task)

    ;
    private int    id;
    private String name;
    private int    icon;

    TabType(int id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public TabType setName(String name) {
        this.name = name;
        return this;
    }

}
