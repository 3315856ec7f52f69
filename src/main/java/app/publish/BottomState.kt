package app.publish

import androidx.lifecycle.w_2

data class BottomState(

    val publishStatus: w_2<Int> = w_2(0),

)
