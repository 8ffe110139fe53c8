// Stand-in for the SHttp library's @NetMethod (com.songbai.shttp.annotation.NetMethod), read by SHttpProxy.
package com.songbai.shttp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetMethod {
    /** Path relative to the base URL. */
    String Url();

    /** Request parameter names, bound to the method's arguments by position. */
    String[] ParameterNames() default {};

    /** false: the Authorization common header is not sent. */
    boolean AccessToken() default true;
}
