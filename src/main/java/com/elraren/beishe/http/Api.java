package com.elraren.beishe.http;

import com.elraren.beishe.bean.LoginBean;
import com.elraren.beishe.http.model.CustomResult;
import com.songbai.shttp.annotation.NetMethod;
import com.songbai.shttp.model.ApiResult;

import io.reactivex.Observable;

/**
 * Each method maps to one endpoint through NetMethod. Arguments are bound to ParameterNames by
 * position, not by Java parameter name. AccessToken = false marks the calls made before a token
 * exists; loginOut keeps the default.
 */
public interface Api {
    //退出登录
    @NetMethod(Url = "login/loginout")
    Observable<ApiResult> loginOut();

    //登录
    @NetMethod(Url = "User/userLogin", ParameterNames = {"phone","password"}, AccessToken = false)
    Observable<LoginBean> login(String phone, String password);

    //发送验证码
    @NetMethod(Url = "User/sendSms", ParameterNames = {"phone"}, AccessToken = false)
    Observable<ApiResult> sendSms(String phone);

    //短信登录
    @NetMethod(Url = "User/userPhoneLogin", ParameterNames = {"phone","phone_code"}, AccessToken = false)
    Observable<LoginBean> phoneLogin(String phone, String code);

    //注册登录
    @NetMethod(Url = "User/register", ParameterNames = {"phone","code","i_code"}, AccessToken = false)
    Observable<LoginBean> registerUser(String phone, String code,String icode);

    //校验 找回或者注册短信验证码
    @NetMethod(Url = "User/checkPhoneCode", ParameterNames = {"i_code", "phone"}, AccessToken = false)
    Observable<CustomResult> checkPhoneCode(String icode, String phone);

    //找回密码
    @NetMethod(Url = "User/phoneGetPwd", ParameterNames = {"phone","phone_code","password"}, AccessToken = false)
    Observable<ApiResult> editorPwd(String phone, String code, String password);


}
