/*
 * isShowing reflects the last of onShow, onHide or onDismiss; hide and dismiss both clear the
 * flag, so it cannot tell a hidden window from a dismissed one.
 */
package com.valretix.checker.view;

/**
 * @Des 由FloatWindow管理的悬浮窗基类。子类在onShow/onHide/onDismiss中先调用super，
 * 基类记录显示状态；isControlLifeBySelf为false时，onResume时由管理器按过滤规则显隐。
 */
public abstract class IFloatView {

    /**
     * Starts false, before any onShow.
     */
    private boolean mShowing;

    public IFloatView() {
    }

    public void onShow() {
        mShowing = true;
    }

    public void onHide() {
        mShowing = false;
    }

    public void onDismiss() {
        mShowing = false;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * @return true时管理器不在onResume时显隐该窗口（onPause时仍会移除）
     */
    public boolean isControlLifeBySelf() {
        // Default false, so a subclass opts out of resume handling by overriding this.
        return false;
    }
}
