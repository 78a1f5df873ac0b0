/*
 * Inflates the send layout and binds its text_send view to the text exposed by SendViewModel. A
 * TextObserver writes each new value into the view. Updates stop when the view's lifecycle ends.
 */
package com.valvizo.languagetranslator.ui.send;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.valvizo.languagetranslator.R;

import java.util.HashMap;

import unnamed.Intrinsics;
import unnamed.SendViewModel;

public final class SendFragment extends Fragment {

    public SendViewModel sendViewModel;
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.throwParameterIsNullException("inflater");
        }

        // Scoping the model to the fragment, not to its view, keeps the same model and its text
        // across view recreation.
        SendViewModel viewModel = ViewModelProviders.of(this).get(SendViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026endViewModel::class.java)");
        this.sendViewModel = viewModel;
        View root = inflater.inflate(R.layout.fragment_send, container, false);
        // The view is found on the freshly inflated root, because getView() is still null inside
        // onCreateView.
        TextView textSend = root.findViewById(R.id.text_send);
        Intrinsics.checkExpressionValueIsNotNull(textSend, "root.findViewById(R.id.text_send)");
        SendViewModel model = this.sendViewModel;
        if (model != null) {
            // Observing with the view's lifecycle as owner ties updates to the view, so the observer
            // goes with it.
            model.getText().observe(getViewLifecycleOwner(), new TextObserver(textSend));
            return root;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sendViewModel");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the id-to-view cache after the view is destroyed, so no view from the old
        // hierarchy is kept.
        this.clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
