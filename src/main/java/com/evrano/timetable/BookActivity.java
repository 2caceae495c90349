package com.evrano.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits a lesson's note. The text arrives in the "CONTENT" extra; the save button returns the
 * edited text under the same key with RESULT_OK. Leaving any other way returns RESULT_CANCELED.
 */
public class BookActivity extends AppCompatActivity {
    private EditText bookText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        bookText = findViewById(R.id.book_text);
        bookText.setText(getIntent().getStringExtra("CONTENT"));

        Button save = findViewById(R.id.book_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("CONTENT", bookText.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyTool.hideBottomUIMenu(this);
    }
}
