/*
 * Describes one task row: the status code chooses both a text label and a status drawable, and
 * isSkip flags tasks whose id falls in one of two fixed ranges while status is 1.
 */
package com.alsania.domain;

import com.elbedex.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskInfo implements Serializable {
    public String iconUrl;
    public String title;
    public int task_id;
    public String award;
    public String desc;
    public int status;
    public String help;
    public String task_type;
    public boolean isClick;

    public TaskInfo(int task_id, String iconUrl, String title, String award, String desc, int status, String help, String type) {
        this.task_id = task_id;
        this.iconUrl = iconUrl;
        this.title = title;
        this.award = award;
        this.desc = desc;
        this.status = status;
        this.help = help;
        this.task_type = type;
    }

    public TaskInfo() {
    }

    private static final ArrayList<Integer> MAN_TYPE = new ArrayList<>();
    private static final ArrayList<Integer> WOMAN_TYPE = new ArrayList<>();

    static {
        // Fills MAN_TYPE with 7 to 12 and WOMAN_TYPE with 507 to 512; the upper loop bounds are
        // exclusive.
        for (int i = 7; i < 13; i++) {
            MAN_TYPE.add(i);
        }

        for (int i = 507; i < 513; i++) {
            WOMAN_TYPE.add(i);
        }
    }

    public String getStatus() {
        // Statuses 0, 1 and 10 have their own labels; every other value, including negatives,
        // falls to the default label.
        switch (status) {
            case 0:
                return "领取奖励";
            case 1:
                return "进行中";
            case 10:
                return "已领取";
            default:
                return "可领取";
        }
    }

    public int getDrawable() {
        // Status 10 and every unlisted status share status_done.
        switch (status) {
            case 0:
                return R.drawable.status_nomal;
            case 1:
                return R.drawable.status_running;
            case 10:
                return R.drawable.status_done;
            default:
                return R.drawable.status_done;
        }
    }

    /**
     * Example: task_id 9 with status 1 gives true; task_id 9 with status 0, or task_id 513 with
     * status 1, gives false.
     */
    public boolean isSkip() {
        return (MAN_TYPE.contains(task_id) || WOMAN_TYPE.contains(task_id)) && status == 1;
    }
}
