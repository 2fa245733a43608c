package record;

import com.blankj.utilcode.util.SPUtils;

/** The apps' download records, per package name, in the preferences file "app_record". */
public class AppRecordStore {

    /** Sets the fields that record holds on the stored record of packageName. */
    public static void update(AppRecord record, String packageName) {
        if (record.getState() != null) {
            SPUtils.getInstance("app_record").put(packageName + ".state", record.getState());
        }
    }
}
