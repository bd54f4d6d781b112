/*
 * The membership-card page of CardActivity, shown to an account that holds no card and is not
 * activated. It shows the card kind and the days left from the stored activation token, a button
 * that opens CardBuyActivity, and a link that asks CardActivity (through the switch listener) to
 * show the activation page instead (type 1). The token is read again on every onResume, so days
 * bought or activated elsewhere show when the user comes back.
 */
package card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.login.moduls.ActiveToken;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.personal_info.CardActivity;
import com.kc.intelpaint.personal_info.CardBuyActivity;

public class CardFragment extends Fragment {

    private CardActivity.FragmentSwitchListener switchListener;
    private TextView cardTypeView;
    private TextView daysView;

    public static CardFragment newInstance() {
        return new CardFragment();
    }

    public void setOnSwitchListener(CardActivity.FragmentSwitchListener listener) {
        this.switchListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        cardTypeView = view.findViewById(R.id.tv_card_type);
        daysView = view.findViewById(R.id.tv_card_days);
        view.findViewById(R.id.bt_card_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CardBuyActivity.class);
                intent.putExtra("from", "CardActivity");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_card_to_activation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchListener != null) {
                    switchListener.onFragmentSwitch(1);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showCard();
    }

    private void showCard() {
        ActiveToken token = null;
        try {
            token = KCLFApplication.context.loadActiveToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (token == null) {
            cardTypeView.setText(R.string.card_no_card);
            daysView.setText("");
            return;
        }
        // MemberType -1 is the plain account; any other value is a member, as the VIP badge reads it.
        cardTypeView.setText(token.getMemberType() != -1 ? R.string.card_member : R.string.card_no_card);
        daysView.setText(getString(R.string.card_days_left, token.getValidityPeriod()));
    }
}
