/*
 * Builds a WelcomeMessagePopupFlow through three chained calls: the first supplies
 * selectCondition, the second resumeCondition and the third resumeAction. Only the third call
 * constructs the flow and runs execute. Each step is a function object that holds the values
 * gathered so far and returns a new step object, so nothing is launched until all three lambdas
 * are given.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

/**
 * 欢迎语弹窗组件
 */
class WelcomeSelectStep(
    private val welcomeMessageComponent: WelcomeMessagePopupComponent,
    private val characterComponentGroup: CharacterComponentGroup
): (() -> Boolean) -> WelcomeSelectStep.WelcomeResumeConditionStep {
    class WelcomeResumeConditionStep(
        private val welcomeMessageComponent: WelcomeMessagePopupComponent,
        private val characterComponentGroup: CharacterComponentGroup,
        private val selectCondition:()->Boolean
    ): (() -> Boolean) -> WelcomeResumeConditionStep.WelcomeResumeActionStep {
        /**
         * Holds every input the flow needs; invoking it twice builds and executes two separate
         * flows.
         */
        class WelcomeResumeActionStep(
            private val welcomeMessageComponent: WelcomeMessagePopupComponent,
            private val characterComponentGroup: CharacterComponentGroup,
            private val selectCondition:()->Boolean,
            private val resumeCondition: () -> Boolean
        ): (() -> Unit)->Unit {
            override fun invoke(resumeAction: () -> Unit) {
                return resume(resumeAction)
            }

            fun resume( resumeAction: () -> Unit){
                return WelcomeMessagePopupFlow(
                    welcomeMessageComponent,
                    characterComponentGroup,
                    selectCondition,
                    resumeCondition,
                    resumeAction
                ).execute()
            }
        }
        /**
         * Delegates to resumeCondition, so step(cond) and step.resumeCondition(cond) are
         * interchangeable.
         */
        override fun invoke(resumeCondition: () -> Boolean)= this.resumeCondition(resumeCondition)

        fun resumeCondition(condition: () -> Boolean):WelcomeResumeActionStep{
            return WelcomeResumeActionStep(
                welcomeMessageComponent,
                characterComponentGroup,
                selectCondition,
                condition
            )
        }
    }

    /**
     * Same delegation as the nested steps: calling this object with a lambda is the same as
     * calling selectCondition.
     */
    override fun invoke(selectCondition: () -> Boolean)=this.selectCondition(selectCondition)

    fun selectCondition(selectCondition: () -> Boolean):WelcomeResumeConditionStep {
        return WelcomeResumeConditionStep(welcomeMessageComponent, characterComponentGroup, selectCondition)
    }
}
