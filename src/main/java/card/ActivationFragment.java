/*
 * The activation page of CardActivity: the user types an activation code and submits it. The code
 * is posted with the token and IMEI to the user-activation endpoint; when the reply's State is 1
 * the application refreshes its activation token (requestActivation), the field is cleared and
 * the server's message (or a default one) is shown; any other State shows the server's message.
 * A link asks CardActivity, through the switch listener, to show the card page (type 0). The
 * card number of the stored token, when there is one, is shown above the field.
 */
package card;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.http.HttpSubscriberCallBack;
import com.kc.intelpaint.login.moduls.ActiveToken;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.personal_info.CardActivity;

import java.util.HashMap;
import java.util.Map;

import app.config.ApiEndpoints;
import app.draw.dialogs.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ActivationFragment extends Fragment {

    /**
     * Stays null until setOnSwitchListener is called; while it is null the link to the card page
     * does nothing.
     */
    private CardActivity.FragmentSwitchListener switchListener;
    private EditText codeInput;
    private TextView cardNumberView;
    private View submitButton;

    public static ActivationFragment newInstance() {
        return new ActivationFragment();
    }

    public void setOnSwitchListener(CardActivity.FragmentSwitchListener listener) {
        this.switchListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_activation, container, false);
        cardNumberView = view.findViewById(R.id.tv_activation_card_number);
        codeInput = view.findViewById(R.id.et_activation_code);
        submitButton = view.findViewById(R.id.bt_activation_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a code of only spaces count as empty, so submitCode shows the
                // prompt instead of sending it.
                submitCode(codeInput.getText().toString().trim());
            }
        });
        view.findViewById(R.id.tv_activation_to_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchListener != null) {
                    switchListener.onFragmentSwitch(0);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read again on every resume, so the card number shows up once a token
        // exists; if loading throws, cardNumber stays null and the line is hidden.
        String cardNumber = null;
        try {
            ActiveToken token = KCLFApplication.context.loadActiveToken();
            cardNumber = token == null ? null : token.getCardNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(cardNumber)) {
            cardNumberView.setVisibility(View.GONE);
        } else {
            cardNumberView.setVisibility(View.VISIBLE);
            cardNumberView.setText(getString(R.string.activation_card_number, cardNumber));
        }
    }

    private void submitCode(String code) {
        // An empty code only shows the prompt: no request is sent and the button stays enabled.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getString(R.string.activation_input_code));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Token", KCLFApplication.context.getToken());
        params.put("IMEI", KCLFApplication.context.getImei());
        params.put("Code", code);
        // One request at a time: the button comes back when the reply or the failure arrives.
        submitButton.setEnabled(false);
        // The request runs on the io scheduler and its callbacks come back on the main thread,
        // which is needed because they touch the button, the field and toasts.
        HttpManager.getInstance().getHttpService()
                .activeAccount(ApiEndpoints.userActivationUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The button is enabled again before parsing, so a reply that cannot be
                        // parsed still frees it.
                        submitButton.setEnabled(true);
                        String state = null;
                        String msg = null;
                        // If parsing fails, state and msg stay null and the reply is treated as a
                        // failure with the default text; for example, the reply
                        // {"State":"0","Msg":""} also shows activation_failed because its message
                        // is empty.
                        try {
                            JSONObject json = JSON.parseObject(result);
                            state = json.getString("State");
                            msg = json.getString("Msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Putting the literal first keeps a missing State from throwing.
                        // fastjson's getString returns the value as text, so a numeric 1 and a
                        // string "1" both count as success.
                        if ("1".equals(state)) {
                            codeInput.setText("");
                            KCLFApplication.context.requestActivation();
                            // Default texts come from the application context rather than the
                            // fragment's getString, which would throw if the fragment had been
                            // detached before the reply arrived.
                            ToastUtils.show(TextUtils.isEmpty(msg)
                                    ? KCLFApplication.context.getString(R.string.activation_success) : msg);
                        } else {
                            ToastUtils.show(TextUtils.isEmpty(msg)
                                    ? KCLFApplication.context.getString(R.string.activation_failed) : msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, boolean isNetWorkError) {
                        submitButton.setEnabled(true);
                        // A network error, or a failure with no message, shows the generic
                        // no-network text; otherwise the throwable's own message is shown.
                        if (isNetWorkError || t.getMessage() == null) {
                            ToastUtils.show(KCLFApplication.context.getString(R.string.error_not_net));
                        } else {
                            ToastUtils.show(t.getMessage());
                        }
                    }
                });
    }
}
