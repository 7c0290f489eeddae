/*
 * Lets the user pick a security question from a dropdown and type an answer. The question field is
 * an EditText used as a picker. Gaining focus opens a popup list of the R.array.question strings,
 * and picking one records its index and fills the field. Closing the popup clears focus, so the
 * next tap opens the list again. Done stores the answer in default shared preferences once a
 * question is chosen and an answer typed; ignore only shows a dialog.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util.KeyboardHelper;

public class QuestionActivity extends AppCompatActivity implements View.OnClickListener{

    @Bind(R.id.iv_back)
   ImageView mIvBack;
    @Bind(R.id.tv_title)
   TextView mTvTitle;
    @Bind(R.id.tv_question)
   EditText mTvQuestion;
    @Bind(R.id.et_answer)
   EditText mEtAnswer;
    @Bind(R.id.tv_ignore)
   TextView mTvIgnore;
    @Bind(R.id.tv_done)
   TextView mTvDone;
    @Bind(R.id.ll_layout)
    LinearLayout mLlLayout;

    /**
     * Kept so the confirm button's listener can dismiss the same dialog.
     */
    private AlertDialog ignoreDialog;
    /**
     * Created on the first focus of the question field and reused afterwards.
     */
    private PopupWindow questionPopup;
    /**
     * Index into questions of the picked item; -1 means nothing has been picked yet and blocks
     * Done.
     */
    private int selectedIndex = -1;

    private String[] questions;
    private ListView questionList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        mTvTitle.setText(R.string.security_question);
        setupViews();
    }

    private void setupViews() {
        setupFocusListener();
        setupListeners();

    }

    private void setupListeners() {
        mIvBack.setOnClickListener(this);
        mTvIgnore.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mLlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtAnswer.clearFocus();
            }
        });
        // Any touch on the background hides the keyboard; returning false lets the click listener
        // above still run and clear the answer field's focus.
        mLlLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardHelper.hideKeyboard(QuestionActivity.this);
                return false;
            }
        });
        // Input to the answer is capped at 20 characters as it is typed.
        mEtAnswer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    private void setupFocusListener() {
        mTvQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard on both gain and loss of focus, since the question is chosen
                // from the list rather than typed.
                KeyboardHelper.hideKeyboard(QuestionActivity.this);
                if (hasFocus) {
                    // After the first time the same popup is shown again; any exception from
                    // showing it is printed and swallowed.
                    if (questionPopup != null) {
                        try {
                            questionPopup.showAsDropDown(v);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        showQuestionPopup(v);
                    }
                }
            }
        });
    }

    private void showQuestionPopup(View v) {
        // Reloaded on each call; the item listener indexes this array, so a list position maps
        // directly to a question string.
        questions = getResources().getStringArray(R.array.question);
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        questionList = (ListView) popupView.findViewById(R.id.lv_question);
        questionList.setAdapter(new ArrayAdapter<String>(QuestionActivity.this, R.layout.spinner_dropdown_tv, questions));
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                mTvQuestion.setText(questions[position]);
                questionPopup.dismiss();
            }
        });

        // The last argument makes the popup focusable, so it takes key and outside-touch events
        // while open.
        questionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        questionPopup.setTouchable(true);
        questionPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets every touch reach the popup normally.
                return false;
            }
        });
        questionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing focus here is what lets the next focus on the question field reopen the
                // list.
                mTvQuestion.clearFocus();
            }
        });
        questionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_white_radian_showder));
        try {
            questionPopup.showAsDropDown(v);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ignore:
                showIgnoreDialog();
                break;

            case R.id.tv_done:
                // Done does nothing unless the answer is non-empty and a question has been picked.
                if(!hasAnswer() || selectedIndex == -1){
                    return;
                }
                submitAnswer();
                break;
        }

    }

    private void submitAnswer() {
        // Only the answer text is written; apply stores it asynchronously and the screen then
        // closes.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("security_answer", mEtAnswer.getText().toString()).apply();
        finish();
    }
    private boolean hasAnswer() {
        return !TextUtils.isEmpty(mEtAnswer.getText());
    }
    private void showIgnoreDialog(){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip)
                .setMessage(R.string.ignore_content)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both buttons only dismiss the dialog, and the activity stays open.
                        ignoreDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        ignoreDialog=builder.create();
        ignoreDialog.show();
    }
}
