/*
 * Base for bottom-sheet dialog fragments that applies pixel sizes chosen by the subclass. When the
 * dialog starts, onStart finds the Material sheet container, sets its height, and sets the
 * behavior's peek height.
 */
package com.common.commonutils.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 底部弹出对话框的基类：子类在 onCreateDialog 里设定弹框高度、折叠时露出的高度（像素），显示时生效
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * 子类在 onCreateDialog 里放进对话框的内容 View
     */
    protected View rootView;

    private int dialogHeight;
    private int peekHeight;

    protected void setDialogHeight(int height) {
        this.dialogHeight = height;
    }

    protected void setPeekHeight(int height) {
        this.peekHeight = height;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Sizing waits for onStart, after the dialog has been created; if there is no dialog or no
        // sheet view, nothing changes.
        View sheet = dialog == null ? null : dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        if (dialogHeight > 0) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.height = dialogHeight;
            sheet.setLayoutParams(params);
        }
        // The peek height falls back to the dialog height, so setting only dialogHeight 600 shows
        // the whole 600 px sheet when collapsed. Leaving both at 0 keeps the defaults.
        int peek = peekHeight > 0 ? peekHeight : dialogHeight;
        if (peek > 0) {
            BottomSheetBehavior.from(sheet).setPeekHeight(peek);
        }
    }
}
