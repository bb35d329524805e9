/*
 * Converts an amount between two currencies that the user picks from spinners, which are filled
 * from a bundled JSON asset. onCreateView binds the views, parses the asset with Gson into
 * currencyList, gives that list to both spinners and records each selection in currencyFrom and
 * currencyTo. The convert button checks the amount field and the network state before it calls
 * convertCurrency. convertCurrency builds a query map, stores the pair in PrefManager and enqueues
 * the request. The asynchronous callback turns the response body into a rate, multiplies it by the
 * entered amount and shows the results, and each callback branch hides the progress view and
 * restores the button.
 */
package com.telvatra.totalcalculator.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.telvatra.totalcalculator.R
import com.telvatra.totalcalculator.api.apiServices
import com.telvatra.totalcalculator.appUtills.API_KEY
import com.telvatra.totalcalculator.appUtills.ON_FAILURE_MESSAGE
import com.telvatra.totalcalculator.appUtills.isNetwork
import com.telvatra.totalcalculator.appUtills.message
import com.telvatra.totalcalculator.appUtills.showToast
import com.telvatra.totalcalculator.models.ResponseCurrencyList
import com.telvatra.totalcalculator.preference.PrefManager
import kotlinx.android.synthetic.main.fragment_currency.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DecimalFormat

class CurrencyFragment : Fragment() {

    companion object {
        /**
         * Used as the log tag for every message call in this fragment.
         */
        val TAG: String = CurrencyFragment::class.java.simpleName
    }

    private  lateinit var  inputCurrency: Spinner
    private  lateinit var  outputCurrency: Spinner

    private lateinit var inputValueET: EditText
    private  lateinit var convertButton: Button

    private  lateinit var convertedAmountTV: TextView
    private lateinit var convertedCurrency: TextView

    private  lateinit var currencyRate: TextView

    /**
     * Holds currency codes in asset order, and the same list object backs both spinner adapters.
     */
    private lateinit var currencyList: ArrayList<String>

    private lateinit var prefManager: PrefManager

    /**
     * Hold the latest spinner selections and stay null until a spinner reports an item.
     */
    private var currencyFrom :String? = null
    private var currencyTo:String? = null

    /**
     * Filled only by a successful response and kept as fields after the callback returns.
     */
    private var inputAmount: Double? = null
    private var rate: Double? = null

    /**
     * Always shows two decimals, so 9.2 is shown as "9.20".
     */
    var format = DecimalFormat("0.00")





    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View =  inflater.inflate(R.layout.fragment_currency, container, false)

        // The ad request is built inside the initialization callback, so the banner loads only
        // after the SDK reports it is ready.
        MobileAds.initialize(context) {
            val adView = view.findViewById<AdView>(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        inputCurrency  = view.sp_convert_from
        outputCurrency = view.sp_convert_to

        inputValueET = view.et_amount_convert_from
        convertButton = view.btn_convert

        convertedAmountTV = view.tv_converted_amount
        convertedCurrency = view.tv_amount_converted

        currencyRate = view.tv_currency_rate




        currencyList = ArrayList()

        // preference manager
        prefManager = PrefManager(context!!)


        // The whole asset is read as text, and use closes the reader afterwards; the safe-call
        // chain gives null if there is no activity.
        val currencyListJson: String? = activity?.assets?.open("currency_list_json.json")?.bufferedReader().use {
            it?.readText()
        }
        message(TAG, "JSON_RESPONSE $currencyListJson")


        // Maps the JSON onto ResponseCurrencyList, of which only each entry's currency field is
        // kept.
        val responseCurrencyList = Gson().fromJson(currencyListJson, ResponseCurrencyList::class.java)
        message(TAG, "GSON: $responseCurrencyList")

        // Copies in order, so spinner position i matches the i-th entry of the asset.
        for (i in 0 until responseCurrencyList.currencies.size){
            currencyList.add(responseCurrencyList.currencies[i].currency)
        }
        message(TAG, "LIST: $currencyList")




        // Both spinners get the same list, so any pair can be chosen, including the same currency
        // twice.
        loadInputSpinner(currencyList)
        loadOutputSpinner(currencyList)

        inputCurrency.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The item is a String from currencyList, so toString yields the code itself.
                currencyFrom = parent?.getItemAtPosition(position).toString()
                message(TAG, "inputCurrency: $currencyFrom")
            }
        }

        outputCurrency.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                currencyTo = parent?.getItemAtPosition(position).toString()
                message(TAG, "outputCurrency: $currencyTo")
            }
        }


        convertButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The blank check comes first, so no request is sent for empty input, and the
                // error is shown on the field.
                if (TextUtils.isEmpty(inputValueET.text.toString())) {
                    inputValueET.error = "Please Give your amount to convert"
                } else if (!isNetwork(context!!)) {
                    Toast.makeText(
                        context,
                        "Your device is not connected to Internet. Please Connect to Internet to ",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Arguments go in target-then-source order to match the parameter order of
                    // convertCurrency.
                    convertCurrency(currencyTo!!, currencyFrom!!)
                }
            }
        })


        return view
    }


    /**
     * Hides the button while a request runs so it cannot be tapped again until a callback restores
     * it.
     */
    private fun convertCurrency(currencyTo: String, currencyFrom: String) {
        // Setting Button Visibility to GONE
        convertButton.visibility = View.GONE
        // Showing the loading progress bar
        // until the conversion is done
        requireView().progress!!.visibility = View.VISIBLE
        // The q value joins source and target with an underscore, so USD and EUR give "USD_EUR".
        val map = HashMap<String, String>()
        map["compact"] = "ultra"
        map["apiKey"] = API_KEY
        map["q"] = "${currencyFrom}_$currencyTo"

        message(TAG, "Query: ${map["q"]}")

        // Saved before the request is sent, so the preference holds the pair even when the call
        // fails.
        prefManager.query = map["q"]!!

        // Enqueue returns at once; one of the two callbacks later updates the UI.
        apiServices.convertCurrency(map).enqueue(object : Callback<Any?> {
            override fun onFailure(call: Call<Any?>, error: Throwable) {
                message(TAG, "onFailure: ${error.localizedMessage}")
                // view is null if the fragment's view is already gone, and the safe calls then
                // skip the update.
                view?.progress?.visibility = View.GONE
                convertButton.visibility = View.VISIBLE
            }
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                message(TAG, "Response: $response")

                message(TAG, "Response Body: ${response.body()}")

                // The body is untyped, so its printed form is parsed as text rather than read as
                // fields.
                val responseResult = response.body().toString()

                if(response.isSuccessful){
                    message(TAG, "Output: $responseResult")
                    // Strips the leading "{FROM_TO=" part of the body
                    var trimmedResponse = responseResult.removeRange(0, 9)

                    message(TAG, "Trimmed Output: $trimmedResponse")

                    // For a body printing as "{USD_EUR=0.92}", the cut before this line leaves
                    // "0.92}" and dropLast leaves "0.92".
                    var removedResponse =  trimmedResponse.dropLast(1)

                    message(TAG, "Removed: $removedResponse")


                    rate = removedResponse.toDouble()
                    // The amount is read again from the field at response time, so an edit made
                    // during the request is used.
                    inputAmount = inputValueET.text.toString().toDouble()


                    view?.progress?.visibility = View.GONE
                    convertButton.visibility = View.VISIBLE

                    // With an amount of 10 and a rate of 0.92 this gives 9.2, shown below as
                    // "9.20".
                    message(TAG, "ConvertedAmount: ${inputAmount!! * rate!!}")

                    convertedAmountTV.visibility = View.VISIBLE
                    convertedAmountTV.text =  format.format(inputAmount!! * rate!!)

                    convertedCurrency.visibility = View.VISIBLE
                    convertedCurrency.text = "Your amount in $currencyTo"


                    currencyRate.visibility = View.VISIBLE
                    // The rate is parsed again from the same trimmed text and formatted with the
                    // same two-decimal pattern as the amount.
                    currencyRate.text = "Currency Rate ${format.format(removedResponse.toDouble())} $currencyTo"


                }else{
                    view?.progress?.visibility = View.GONE
                    convertButton.visibility = View.VISIBLE
                    // Unsuccessful HTTP responses show only the shared failure message, and
                    // nothing is parsed.
                    context?.let { showToast(it, ON_FAILURE_MESSAGE) }
                }
            }
        })
    }


    /**
     * Each spinner gets its own ArrayAdapter, but both wrap the same currencyList.
     */
    private fun loadOutputSpinner(currencyList: ArrayList<String>) {
        outputCurrency.adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, currencyList)
    }

    private fun loadInputSpinner(currencyList: ArrayList<String>) {
        inputCurrency.adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, currencyList)
    }

}
