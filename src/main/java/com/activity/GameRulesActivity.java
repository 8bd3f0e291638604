/*
 * Shows the game-rules layout; onCreate only sets the content view and stores the activity
 * reference, with no data loading, listeners or status-bar setup.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;

//游戏规则
public class GameRulesActivity extends BaseCompatActivity {

    private Activity activity;

    /**
     * Inflated once by setContentView in onCreate.
     */
    private final int layout = R.layout.activity_game_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();

        initData();

        initView();
    }

    private void initConfig() {
        activity = this;
    }

    private void initData() {
    }

    private void initView() {

    }
}
