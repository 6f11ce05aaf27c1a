package cn.calvito.lskj.listener;

/**
 * Told when the edit list's selection becomes all rows, or stops being all.
 */
public interface SelectAllCallback {
    void onSelectAllChanged(boolean select);
}
