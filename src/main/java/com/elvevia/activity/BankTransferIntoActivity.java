/*
 * Inflates bank_transferto and wires a back control and a paid button to one click listener that
 * dispatches on view id: back finishes the screen, and paid starts InwardDetailActivity on top of
 * it.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.fsl.R;

/**
 * 银行转入界面
 */
public class BankTransferIntoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private Button havePayedBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_transferto);
        initView();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; before
     * that it returns null and the setOnClickListener calls would throw.
     */
    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.bank_transferinto_back);
        backBtn.setOnClickListener(this);
        havePayedBtn = (Button) findViewById(R.id.card_havepayed_button);
        havePayedBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.bank_transferinto_back:
                finish();
                break;
            case R.id.card_havepayed_button:
                // finish is not called, so pressing back on the detail screen returns here.
                Intent intent = new Intent(BankTransferIntoActivity.this, InwardDetailActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
