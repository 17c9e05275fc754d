/*
 * Shows a consent dialog that back press and outside taps cannot dismiss; one button opens the
 * privacy policy in a browser, the other passes agreement to a listener set beforehand.
 */
package com.syvidor.ipconfig

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.material.button.MaterialButton

class GdprDialog(context: Context): Dialog(context){

    private var clickListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gdpr_dialog)
        setCancelable(false)
        val privacy_btn = findViewById<MaterialButton>(R.id.privacy_btn)
        val agree_btn = findViewById<MaterialButton>(R.id.agree_btn)

        privacy_btn.setOnClickListener{
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example/privacy"))
            context.startActivity(browserIntent)
        }

        // Checked only once, in onCreate, which runs on first show, so setAgreeListener must be
        // called before show() or the agree button does nothing.
        if(clickListener != null) {
            agree_btn.setOnClickListener {
                clickListener?.onClick(this,0)
            }
        }

    }

    fun setAgreeListener(listener: DialogInterface.OnClickListener ){
        clickListener = listener
    }


}
