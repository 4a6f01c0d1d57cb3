// Stand-in for the AlertView library's item-click callback.
package alertview;

/**
 * position: -1 for the cancel button, then the destructive and the other buttons numbered from 0.
 */
public interface OnAlertItemClickListener {
    void onAlertItemClick(Object o, int position);
}
