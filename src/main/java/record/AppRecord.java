package record;

/** An app's download record; a field left null is not changed by AppRecordStore.update. */
public class AppRecord {

    private Integer state;

    public Integer getState() {
        return state;
    }

    /** The download state (4: the package file is gone, the app is to be downloaded again). */
    public void setState(int state) {
        this.state = state;
    }
}
