// Stand-in for the AlertView library's dismiss callback; the project's own copy carries the method.
package alertview;

public interface OnDismissListener extends com.nordero.woniu.views.alertview.OnDismissListener {
}
