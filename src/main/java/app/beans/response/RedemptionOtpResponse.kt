/*
 * Redemption OTP reply. It has no @Json annotation, so its one field reads the JSON key message
 * directly.
 */
package app.beans.response

data class RedemptionOtpResponse(
    val message: String? = ""
)
