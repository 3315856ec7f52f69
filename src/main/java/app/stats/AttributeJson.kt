@file:JvmName("AttributeJson")

package app.stats

import util.withTry
import org.json.JSONObject
import stats.StatsReporter.report

// Builds JSON attributes for age/sex card reporting.

/**
 * Build a JSON object containing a string field `age_type`.
 */
fun buildAgeAttributes(age: String): JSONObject {
    val data = JSONObject()
    // Returns the object withTry yields for this writer, not data directly.
    return data.withTry(AgeTypeWriter(age))
}

/**
 * Build a JSON object containing a string field `sex_type`
 * based on the sex enum value.
 */
fun buildSexAttributes(sex: Int): JSONObject {
    val data = JSONObject()
    // For a sex value other than 1 or 2, sex_type is absent from the result.
    return data.withTry(SexTypeWriter(sex))
}

/**
 * Report an age card event with the given age type value.
 */
fun showAgeCard(age: String) {
    report(
        page = "age_card",
        type = "age",
        ext = buildAgeAttributes(age)
    )
}

/**
 * Report a sex card event with the given sex enum value.
 */
fun showSexCard(sex: Int) {
    // Same "sex_card" page as the show event reported by AttributeDialogHelper.
    report(
        page = "sex_card",
        type = "sex",
        ext = buildSexAttributes(sex)
    )
}
