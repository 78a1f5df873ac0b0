package com.valvizo.languagetranslator.ui.send;

import android.widget.TextView;

import androidx.lifecycle.Observer;

// Shows each emitted text in the given view.
public final class TextObserver<T> implements Observer {

    public final TextView textView;

    @Override
    public void onChanged(Object value) {
        // A value that is not a String throws ClassCastException here.
        String text = (String) value;
        this.textView.setText(text);
    }

    public TextObserver(TextView textView) {this.textView = textView;}

}
