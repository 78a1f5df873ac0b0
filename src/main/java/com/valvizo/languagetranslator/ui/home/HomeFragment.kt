/*
 * Lets a user pick source and target languages from two spinners that share one adapter, type text
 * and ask TranslateViewModel for a translation; the answer comes back only through the
 * translatedText observer registered in onViewCreated. Spinner picks are written into the view
 * model's sourceLang and targetLang values, and the translate click writes the typed text into
 * sourceText. Each request shows the progress bar and hides the translate button, and the observer
 * reverses both. Clear, copy, translate and outside-click handlers are attached in onResume
 * through ControlClickListener, which reaches back into the fragment for its views and view model.
 */
package com.valvizo.languagetranslator.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.valvizo.languagetranslator.R
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdView
import unnamed.AdRequest
import unnamed.DialogUtils
import unnamed.MobileAds
import unnamed.NoInternetDialogListener
import unnamed.TranslateViewModel

class HomeFragment : Fragment() {

    /**
     * Holds one text while the swap button moves the other, so between clicks it keeps whichever
     * text was last displaced.
     */
    private var savedText: String = ""
    // True while the source and target texts are shown swapped
    private var isSwapped: Boolean = false
    /**
     * Set in onViewCreated and read by the translate click; that listener is attached in onResume,
     * which runs after onViewCreated, so it never sees the property uninitialized.
     */
    private lateinit var viewModel: TranslateViewModel

    /**
     * Uses the root view's window token, and both !! throw if the fragment has no activity or no
     * view, so it is only called while the view exists: from onPause, the outside click and the
     * observer.
     */
    private fun hideKeyboard() {
        val imm: InputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment adds no items to the options menu.
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e("HomeFragment--","------onCreateView()------")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container,false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        Log.e("HomeFragment--","------onViewCreated()------")

        // The view model is scoped to this fragment and is kept across configuration changes, so a
        // recreated view reuses it.
        viewModel = ViewModelProviders.of(this).get(TranslateViewModel::class.java)
        // Uses the same language code that is selected below as the default target.
        viewModel.prepareLanguage(TranslateViewModel.Language("es"))

        // Both spinners use this one adapter, so a position means the same language in each; the
        // swap button relies on that when it exchanges positions.
        val spinnerArrayAdapter: ArrayAdapter<TranslateViewModel.Language> = ArrayAdapter(
            context!!,
            android.R.layout.simple_spinner_dropdown_item,
            viewModel.availableLanguages()
        )
        requireView().findViewById<Spinner>(R.id.sourceLangSelector).apply {
            adapter = spinnerArrayAdapter
        }.also {
            // getPosition finds the item by equals on the Language objects. A spinner reports its
            // selection after layout, so the listener set below also fires once at start-up and
            // writes the initial source language into the view model.
            it.setSelection(spinnerArrayAdapter.getPosition(TranslateViewModel.Language("en")))

        }.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
                // With nothing selected there is no valid pair, so the old output is cleared.
                requireView().findViewById<TextView>(R.id.targetText).text = ""
            }

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
               id: Long
            ) {
                requireView().findViewById<TextView>(R.id.targetText).also {
                    prepareTranslation()
                }

                // The button is hidden inside this block, so if the progress bar is not found
                // neither the bar nor the button changes.
                requireView().findViewById<ProgressBar>(R.id.progressBar)?.apply {
                    visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btnTranslate).visibility = View.GONE
                }

                // The bar stays visible and the button hidden until translatedText emits, because
                // only the observer reverses them.
                viewModel.sourceLang().value = spinnerArrayAdapter.getItem(position)

            }
        }

        requireView().findViewById<Spinner>(R.id.targetLangSelector).apply {
            adapter = spinnerArrayAdapter
        }.also {
            it.setSelection(spinnerArrayAdapter.getPosition(TranslateViewModel.Language("es")))

        }.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.targetText).text = ""
            }

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Same steps as the source listener, ending with the target language written into
                // the view model.
                requireView().findViewById<ProgressBar>(R.id.progressBar)?.apply {
                    visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btnTranslate).visibility = View.GONE
                }

                requireView().findViewById<TextView>(R.id.targetText).also {
                    prepareTranslation()
                }

                viewModel.targetLang().value = spinnerArrayAdapter.getItem(position)
            }
        }

        requireView().findViewById<ImageView>(R.id.buttonSwitchLang).setOnClickListener {
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.targetText).also {
                prepareTranslation()
            }
            // Both positions are read before either setSelection, so neither read sees the other's
            // new value; with source at 0 and target at 3, source ends at 3 and target at 0. Each
            // setSelection then fires its spinner's listener, which updates the view model's
            // language.
            val sourceLangPosition =
                requireView().findViewById<Spinner>(R.id.sourceLangSelector).selectedItemPosition
            val targetLangPosition =
                requireView().findViewById<Spinner>(R.id.targetLangSelector).selectedItemPosition

            requireView().findViewById<Spinner>(R.id.sourceLangSelector)
                .setSelection(targetLangPosition)
            requireView().findViewById<Spinner>(R.id.targetLangSelector)
                .setSelection(sourceLangPosition)
            // Both branches exchange the two texts through savedText and flip isSwapped. With
            // source "hello" and target "hola", the false branch saves "hola", sets target to
            // "hello" and source to "hola", and sets isSwapped. A second click takes the true
            // branch: it saves "hola" from the source, puts "hello" back in the source and "hola"
            // in the target, and clears the flag.
            when (isSwapped) {
                true -> {
                    savedText = requireView().findViewById<EditText>(R.id.sourceText).text.toString()
                    // EditText.setText is given an Editable so that the field keeps an editable
                    // buffer.
                    requireView().findViewById<EditText>(R.id.sourceText).setText(
                        Editable.Factory.getInstance()
                            .newEditable(requireView().findViewById<TextView>(R.id.targetText).text.toString())
                    )

                    isSwapped = false

                    requireView().findViewById<TextView>(R.id.targetText).text = savedText
                }
                false -> {
                    savedText = requireView().findViewById<TextView>(R.id.targetText).text.toString()

                    requireView().findViewById<TextView>(R.id.targetText).text =
                        requireView().findViewById<EditText>(R.id.sourceText).text.toString()

                    requireView().findViewById<EditText>(R.id.sourceText).setText(
                        Editable.Factory.getInstance().newEditable(savedText)
                    )

                    isSwapped = true
                }
            }
        }


        // A null result is ignored. An error is shown on the source field and brings back the
        // translate button for a retry. A successful result fills the target, hides the progress
        // bar, brings back the translate button and closes the keyboard. The observer goes with
        // the view, so a view made again is not updated twice.
        viewModel.translatedText().observe(viewLifecycleOwner, Observer { translationResult ->
            translationResult?.let {
                if (translationResult.error() != null) {
                    requireView().findViewById<EditText>(R.id.sourceText).error =
                        translationResult.error()?.localizedMessage
                    requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btnTranslate).visibility = View.VISIBLE
                } else {

                    requireView().findViewById<TextView>(R.id.targetText).text =
                        translationResult.result
                    requireView().findViewById<ProgressBar>(R.id.progressBar)?.apply {
                        visibility = View.GONE
                        requireView().findViewById<Button>(R.id.btnTranslate).visibility = View.VISIBLE
                    }
                    hideKeyboard()
                }
            }
        })

    }

    private fun prepareTranslation() {

    }

    override fun onResume() {

        // Runs on every resume, so the ads SDK is initialized and a new ad request is made each
        // time the fragment comes back.
        MobileAds.initialize(
            activity!!,
            "ca-app-pub-0000000000000000~0000000000"
        )

        val adRequest = AdRequest.Builder()
            .build()

        requireView().findViewById<AdView>(R.id.adView).loadAd(adRequest)
        Log.e("HomeFragment--","------onResume()------")

        // Listeners are set again on every resume and replace the previous ones. Codes 0 to 3
        // choose the branch in ControlClickListener.onClick.
        requireView().findViewById<RelativeLayout>(R.id.llOuterView).setOnClickListener(
            ControlClickListener(
                0,
                this
            )
        )

        requireView().findViewById<ImageView>(R.id.imgClear).setOnClickListener(ControlClickListener(1, this))
        requireView().findViewById<ImageView>(R.id.imgCopy).setOnClickListener(ControlClickListener(2, this))

        requireView().findViewById<Button>(R.id.btnTranslate).setOnClickListener(ControlClickListener(3, this))


        // super.onResume comes after the setup; requireView works earlier because the view already
        // exists at this point.
        super.onResume()
    }

    override fun onPause() {

        // The keyboard is hidden before pausing, while the view is still attached to its window.
        hideKeyboard()
        Log.e("HomeFragment--","------onPause()------")
        super.onPause()
    }

    override fun onStop() {
        Log.e("HomeFragment--","------onStop()------")
        super.onStop()
    }

    override fun onDestroyView() {
        Log.e("HomeFragment--","------onDestroyView()------")
        super.onDestroyView()
    }


    // Handles clicks on the outer view (0), clear (1), copy (2) and translate (3)
    class ControlClickListener(private val action: Int, private val fragment: HomeFragment) : View.OnClickListener {

        /**
         * Every branch works through the fragment reference, so a click calls requireView and
         * activity on the fragment that created this listener.
         */
        override fun onClick(v: View?) {
            when (action) {
                0 -> fragment.hideKeyboard()
                1 -> {
                    fragment.run {
                        // Clearing the Editable in place empties the source field without
                        // replacing its buffer.
                        requireView().findViewById<EditText>(R.id.sourceText).text.clear()
                        requireView().findViewById<TextView>(R.id.targetText).text = ""
                        Toast.makeText(activity, "Cleared!", Toast.LENGTH_SHORT).show()
                    }
                }
                2 -> {
                    fragment.run {
                        // return@run leaves only the run block, so an empty target gives no
                        // clipboard write and no toast.
                        if (requireView().findViewById<TextView>(R.id.targetText).text.isEmpty()) return@run
                        val clipboardManager = activity!!.getSystemService(
                            Context.CLIPBOARD_SERVICE
                        ) as ClipboardManager?
                        val copiedText =
                            requireView().findViewById<TextView>(R.id.targetText).text.toString().trim()
                        val clipData = ClipData.newPlainText("Copied Text", copiedText)
                        clipboardManager!!.setPrimaryClip(clipData)
                        Toast.makeText(activity, "Copied Text!", Toast.LENGTH_SHORT).show()
                    }
                }
                3 -> {
                    fragment.run {
                        val connectivityManager =
                            activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // A null activeNetworkInfo means there is no active network and is handled
                        // like a disconnected one.
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                            // Empty input only shows a prompt toast; no request is made and the
                            // button stays visible.
                            if (requireView().findViewById<EditText>(R.id.sourceText).text.isNotEmpty()) {

                                requireView().findViewById<ProgressBar>(R.id.progressBar)?.apply {
                                    visibility = View.VISIBLE
                                    // The button stays hidden until the translatedText observer
                                    // restores it with the result.
                                    requireView().findViewById<Button>(R.id.btnTranslate).visibility = View.GONE                                }


                                requireView().findViewById<TextView>(R.id.targetText).also {
                                    prepareTranslation()
                                }

                                // This write is the only step here that hands the text to the view
                                // model; the outcome arrives through the translatedText observer,
                                // which restores the button.
                                viewModel.sourceText().value =
                                    requireView().findViewById<EditText>(R.id.sourceText).text.toString()


                                Toast.makeText(activity!!, "Please wait...", Toast.LENGTH_SHORT).show()

                            } else {
                                Toast.makeText(
                                    activity!!,
                                    "Please enter something to translate...",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // Without a connection the no_internet message is shown in a dialog
                            // instead, and the progress bar and button are left as they were.
                            DialogUtils.showMessageDialog(
                                activity!!,
                                activity!!.getString(R.string.no_internet),
                                false,
                                false,
                                NoInternetDialogListener()
                            )
                        }
                    }
                }
            }


        }
    }


}
