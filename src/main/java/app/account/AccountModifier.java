package app.account;

public interface AccountModifier {

    /**
     * 载入账号信息
     * */
    void loadAccount();

    /**
     * 更新账号信息
     *
     * @param userId : 用户ID
     * @param accountId :调查员名
     * @param phone : 手机号
     * @param password : 密码
     * @param newPsword : 新密码
     * @param questionCode : 问题代码
     * @param answer : 问题答案
     * @param majorCode : 调查曲区管办代码
     * @param regionCode : 调查员小区行政区划代码
     * */
    void updateAccount(String userId, String accountId, String phone, String password,
                       String newPsword, String questionCode, String answer,String majorCode,String regionCode);
}
