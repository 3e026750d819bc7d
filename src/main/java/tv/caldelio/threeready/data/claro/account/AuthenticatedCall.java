package tv.caldelio.threeready.data.claro.account;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation which marks a call as authenticated and provides the
 * session setter for it.
 */
@Keep
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface AuthenticatedCall {

    // Read by reflection from the called method; unannotated methods are not re-authenticated.
    Class<? extends SessionSetter> sessionSetter();

}
