/*
 * A dialog that fills the screen width, sits at the bottom and uses the bottom show animation. Its
 * content comes from the getCostumLayout hook, which the constructor calls. Subclass overrides
 * therefore run before the subclass's own field initializers. showByTrigger records the view that
 * opened the dialog before showing it, so subclasses can pass it back to their listeners.
 */
package com.vellavia.appbase.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vellavia.appbase.R;

public class BaseBottomDialog extends Dialog {

    protected OnConfirmListener onConfirmListener;

    protected View triggerView;

    public BaseBottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        // When the hook returns a view it is called a second time. The view passed to
        // setContentView comes from that second call.
        if(getCostumLayout() != null) {
            setContentView(getCostumLayout());
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottomShow);
    }

    /**
     * The default of null leaves the dialog without content.
     */
    public View getCostumLayout(){
        return null;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void showByTrigger(View triggerView) {
        this.triggerView = triggerView;
        show();
    }

    /**
     * A marker interface with no methods. Subclasses define their own callbacks by extending it
     * and type-check the listener they receive.
     */
    public interface OnConfirmListener {
    }
}
