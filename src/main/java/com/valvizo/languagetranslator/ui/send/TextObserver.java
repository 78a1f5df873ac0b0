package com.valvizo.languagetranslator.ui.send;

import android.widget.TextView;

import androidx.lifecycle.Observer;

// Shows each emitted text in the given view.
public final class TextObserver implements Observer<String> {

    public final TextView textView;

    @Override
    public void onChanged(String text) {
        this.textView.setText(text);
    }

    public TextObserver(TextView textView) {this.textView = textView;}

}
