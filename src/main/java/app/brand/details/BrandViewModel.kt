/*
 * Holds the brand id, analytics source and last fetched brand response, shared by screens using
 * this activity-scoped view model.
 */
package app.brand.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.brand.GetBrandResponse

class BrandViewModel(application: Application) : AndroidViewModel(application) {

    companion object{
        val TAG = BrandViewModel::class.java.simpleName
    }

    var brandId = 0L
    var source = ""
    var brandDetails: GetBrandResponse? = null

}
