/*
 * Payment chooser panel that inflates its layout into itself, fills a list with options from
 * PaymentManager and lets the user pick one. Row taps go through PaymentOptionAdapter, which marks
 * the row and saves its id under BTSMorePayMgr_Platform. The pay button reads that saved id, hides
 * the panel and asks PaymentManager to start that option's purchase. PaymentManager calls
 * refreshList again when the option config has changed.
 */
package com.jalvodex.more.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import payment.PaymentOption;
import payment.R;

public class BTSPaymentDialogFragment extends LinearLayout {
    public interface PaymentCompleteListener {
    }
    private RecyclerView recyclerView;
    private Button payButton;
    private PaymentOptionAdapter adapter;
    private ImageView iconView;

    public BTSPaymentDialogFragment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Made clickable so touches on the panel are consumed here instead of passing to the views
        // beneath it.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.payment_dialog_view, this, true);
        // setupViews must run first, because refreshList uses the adapter and bindClickListeners
        // uses the views that setupViews finds.
        setupViews(root);
        refreshList();
        bindClickListeners();
    }

    private void bindClickListeners() {
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentManager.getInstance().hideDialog();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String id = PrefsUtil.getString("BTSMorePayMgr_Platform");
                // The panel is hidden before the purchase starts. An id that is neither of the two
                // known ones starts nothing.
                PaymentManager.getInstance().hideDialog();
                PaymentManager.getInstance().selectOption(id);
            }
        });
    }

    private void setupViews(View root) {
        iconView = root.findViewById(R.id.close_icon);
        recyclerView = root.findViewById(R.id.option_list);
        payButton = root.findViewById(R.id.pay_button);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PaymentOptionAdapter(new PaymentOptionAdapter.OptionSelectListener() {
            @Override
            public void onSelected(String optionId) {
                // The adapter field is assigned by the time a row can be tapped, so the listener
                // can use it.
                adapter.updateSelection(optionId);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnPaymentComplete(PaymentCompleteListener listener) {
    }

    protected void refreshList() {
        // The options are copied into a new list because ListAdapter ignores a submitList call
        // with the list it already holds, and PaymentManager keeps reusing one list.
        List<PaymentOption> list = new ArrayList<>(PaymentManager.getInstance().getOptions());
        adapter.submitList(list);
    }
}
