/*
 * Shows a consent dialog that cannot be dismissed with back or by tapping outside; only its two
 * buttons close it. Tapping "同意使用" stores isNotFirstUse as true. Tapping "退出" stores false and
 * finishes the host activity. The tip text carries two clickable ranges that open
 * OnlineDocumentsActivity with the user-agreement or privacy URL, read from NetworkWrapper when
 * the link is tapped.
 */
package com.cyrelio.comictranslator.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.OnlineDocumentsActivity;

public class PrivacyPolicyDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Passes a null parent because the view is handed to the AlertDialog rather than attached
        // to a layout here.
        View privacyPolicyView = getLayoutInflater().inflate(R.layout.view_privacy_policy, null);
        TextView privacyPolicyTv = privacyPolicyView.findViewById(R.id.privacy_policy_tips_tv);
        privacyPolicyTv.setText(getSpannableString());
        // ClickableSpan taps reach their onClick only when the TextView uses LinkMovementMethod.
        privacyPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setTitle("温馨提示")
                .setView(privacyPolicyView)
                .setPositiveButton("同意使用",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the flag is written; the AlertDialog dismisses itself after
                                // a button press.
                                SharedPreferencesUtil.saveValue("isNotFirstUse", true);
                            }
                        })
                .setNegativeButton("退出",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferencesUtil.saveValue("isNotFirstUse", false);
                                // Finishing the host activity closes the app screen behind the
                                // dialog after saving false.
                                getActivity().finish();
                            }
                        })
                .setCancelable(false);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Consumes both the down and up events of the back key, so back cannot close the dialog;
        // every other key returns false and is handled normally.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return true;
            else
                return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // DialogFragment applies its own cancelable flag, which defaults to true, to the dialog it
        // manages, so the builder's setCancelable(false) alone may not hold. Setting it again here
        // stops outside taps from dismissing the dialog.
        requireDialog().setCancelable(false);
    }

    private SpannableString getSpannableString() {
        SpannableString spannableString;
        String privacyPolicyStr = getString(R.string.privacy_policy_tips);
        spannableString = new SpannableString(privacyPolicyStr);
        // The agreement text must occur in the tip string; if indexOf returns -1, the span offsets
        // become invalid and setSpan throws.
        int userAgreementStart = privacyPolicyStr.indexOf(getString(R.string.agreement));
        int userAgreementEnd = userAgreementStart + getString(R.string.agreement).length();
        // The privacy text is assumed to begin one character after the agreement ends. For
        // example, an agreement at 10 with length 6 spans [10,16), and the privacy link then
        // starts at 17.
        int privacyPolicyStart = userAgreementStart + getString(R.string.agreement).length() + 1;
        int privacyPolicyEnd = privacyPolicyStart + getString(R.string.privacy_policy).length();
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getContext(), OnlineDocumentsActivity.class);
                // The URL is read when the link is tapped, so it comes from whatever mDictInfo
                // holds at that moment.
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getUser_agreement());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The default link styling is applied first, then forced to an underline and blue
                // so the range reads as a link.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.BLUE);
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getContext(), OnlineDocumentsActivity.class);
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getPrivacy_agreement());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(Color.BLUE);
            }
        };
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a range does not become part
        // of the link.
        spannableString.setSpan(userAgreement, userAgreementStart, userAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicy, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
