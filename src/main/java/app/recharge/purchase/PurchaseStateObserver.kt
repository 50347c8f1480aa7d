/*
 * Reacts to a successful beans-and-diamonds result by storing both counts as strings on the
 * activity and pushing them to its fragments; a null resource or any other status is ignored.
 */
package app.recharge.purchase

import androidx.lifecycle.Observer
import app.beans.recharge.model.BeansDiamondsResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity

class PurchaseStateObserver(private val activity: MakePurchaseActivity) : Observer<Resource<*>> {
  override fun onChanged(resource: Resource<*>?) {
    when (resource?.status) {
      Resource.Status.SUCCESS -> {
        // Data of another type makes this cast throw, while a null response or field becomes the
        // string "null".
        val beansDiamondsResponse = resource?.data as BeansDiamondsResponse?
        activity.diamonds = beansDiamondsResponse?.diamondsInString.toString()
        activity.beans = beansDiamondsResponse?.beansInString.toString()
        activity.pushArgsToFragments()
      }
    }
  }
}
