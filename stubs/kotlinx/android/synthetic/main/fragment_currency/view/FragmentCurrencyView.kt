/*
 * Stands in for the view bindings that the removed kotlin-android-extensions plugin generated for
 * fragment_currency.xml: the properties CurrencyFragment uses, each a findViewById on the view.
 */
package kotlinx.android.synthetic.main.fragment_currency.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.telvatra.totalcalculator.R

val View.sp_convert_from: Spinner get() = findViewById(R.id.sp_convert_from)
val View.sp_convert_to: Spinner get() = findViewById(R.id.sp_convert_to)
val View.et_amount_convert_from: EditText get() = findViewById(R.id.et_amount_convert_from)
val View.btn_convert: Button get() = findViewById(R.id.btn_convert)
val View.tv_converted_amount: TextView get() = findViewById(R.id.tv_converted_amount)
val View.tv_amount_converted: TextView get() = findViewById(R.id.tv_amount_converted)
val View.tv_currency_rate: TextView get() = findViewById(R.id.tv_currency_rate)
val View.progress: ProgressBar get() = findViewById(R.id.progress)
