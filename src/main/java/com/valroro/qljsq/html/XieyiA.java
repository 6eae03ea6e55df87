/*
 * Shows a page titled by the caller, whose body is one of three string resources chosen by the
 * type extra that start puts in the intent.
 */
package com.valroro.qljsq.html;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.R;

/**
 * Agreement page: type 0 user policy, 1 privacy policy, 2 membership purchase agreement.
 */
public class XieyiA extends AppCompatActivity {

    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, XieyiA.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        // A missing type extra falls back to 0, the user policy.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // The array order is the type mapping, so type must be 0, 1 or 2; any other value throws
        // ArrayIndexOutOfBoundsException.
        int[] texts = {R.string.xieyi_user, R.string.xieyi_privacy, R.string.xieyi_purchase};
        ((TextView) findViewById(R.id.tv_content)).setText(texts[type]);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
