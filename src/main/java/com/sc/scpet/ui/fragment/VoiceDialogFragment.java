/*
 * Shows a bottom sheet with a normal option and a silent option, and reports the choice through a
 * listener passed in at creation. attachNew puts the listener into the fragment arguments and adds
 * the fragment at once. onCreateDialog reads the listener back, builds the sheet and wires both
 * text views. A tap dismisses the sheet and then calls the listener with true for silent or false
 * for normal.
 */
package com.sc.scpet.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.common.commonutils.fragment.BaseBottomSheetDialogFragment;
import com.common.commonutils.utils.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sc.scpet.R;
import com.sc.scpet.ui.listener.IDismissListener;

public class VoiceDialogFragment extends BaseBottomSheetDialogFragment {
    private TextView normalTextView, silentTextView;
    /**
     * Set from the arguments in onCreateDialog. It is null if none was passed, and a click then
     * only dismisses.
     */
    private IDismissListener dismissListener ;

    /**
     * Dismisses before notifying. The state-loss variant lets a tap that lands after the activity
     * saved its state dismiss without throwing.
     */
    private void dismissAndNotify(boolean silent){
        dismissAllowingStateLoss();
        if (dismissListener != null) {
            dismissListener.dismiss(silent);
        }
    }

    private void bindClickListeners() {
        normalTextView.setOnClickListener(this::onNormalClicked);
        silentTextView.setOnClickListener(this::onSilentClicked);
    }

    private void onNormalClicked(View view) {
        dismissAndNotify(false);
    }

    private void onSilentClicked(View view) {
        dismissAndNotify(true);
    }

    /**
     * The listener must be Serializable to go into the Bundle. commitNowAllowingStateLoss adds the
     * fragment synchronously, so it is attached by the time it is returned, under the class's
     * simple name as its tag.
     */
    public static VoiceDialogFragment attachNew(FragmentActivity activity, IDismissListener listener) {
        VoiceDialogFragment vipNoticeDialogFragment = new VoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listener", listener);
        vipNoticeDialogFragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .add(vipNoticeDialogFragment, VoiceDialogFragment.class.getSimpleName())
                .commitNowAllowingStateLoss();
        return vipNoticeDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs the arguments that attachNew sets; if the fragment is built another way,
        // getArguments() returns null.
        dismissListener = (IDismissListener) getArguments().getSerializable("listener");
        rootView = View.inflate(getContext(),
                R.layout.item_beauty_voice, null);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(rootView);
        normalTextView = rootView.findViewById(R.id.tv_nor);
        silentTextView = rootView.findViewById(R.id.tv_silent);
        // Converts 155 dp to pixels for the sheet's peek height.
        setPeekHeight(ScreenUtils.dp2px(155.0F));
        // Runs after both findViewById calls, because binding dereferences both text views.
        bindClickListeners();
        return dialog;
    }

}
