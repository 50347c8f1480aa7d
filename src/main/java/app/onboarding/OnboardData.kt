/*
 * One onboarding page: an image resource id and two texts, Serializable.
 */
package app.onboarding

import java.io.Serializable

data class OnboardData(val image:Int, val text:String, val text2:String): Serializable
