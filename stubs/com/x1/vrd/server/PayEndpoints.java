// Stand-in for the maker's billing server: the VIP config (plans) is served as plain JSON; orders,
// pay verification and sign-in are answered as signed ResultBeans that never say 200, so nothing
// here makes a user VIP: the order queries find no order, a payment is never verified, sign-in is
// refused.
package com.x1.vrd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public final class PayEndpoints implements StandInServer.Group {

    /** Answer of the order queries: no order, not 200. */
    public static final String NO_ORDER = "未查询到订单";
    /** Answer of the pay verification: not paid, not 200. */
    public static final String NOT_PAID = "订单未支付";
    /** Answer of every sign-in call: refused, not 200. */
    public static final String SIGN_IN_REFUSED = "暂不支持账号注册和登录";

    @Override
    public void register(HttpServer server, String path) {
        server.createContext(path + "pay/vip_config", this::vipConfig);
        server.createContext(path + "pay/agreement", ex -> StandInServer.send(ex, 200, "text/html; charset=utf-8",
                "<html><body><h3>购买协议</h3><p>VIP会员为虚拟服务，开通后在有效期内可使用全部VIP功能。</p>"
                        + "</body></html>"));
        server.createContext(path + "pay/order_query", ex -> StandInServer.answer(ex, -1, NO_ORDER));
        server.createContext(path + "pay/query_vip_by_user_id", ex -> StandInServer.answer(ex, -1, NO_ORDER));
        server.createContext(path + "pay/query_alipay_order", ex -> StandInServer.answer(ex, -1, NOT_PAID));
        server.createContext(path + "pay/query_weixin_order", ex -> StandInServer.answer(ex, -1, NOT_PAID));
        server.createContext(path + "user/", ex -> StandInServer.answer(ex, -1, SIGN_IN_REFUSED));
    }

    /** Plain JSON of ViPConfigVO: the plans, the notice and the app config with pay on. */
    private void vipConfig(HttpExchange ex) throws IOException {
        String json = "{\"paySwitch\":true,\"def_vip_index\":1,\"noticeSwitch\":true,"
                + "\"announcements\":\"VIP会员可无限次导出，并使用全部VIP功能与模板。\","
                + "\"noticeContents\":\"开通了年度会员##开通了季度会员##开通了月度会员\","
                + "\"buy_agreement_url\":\"" + StandInServer.baseUrl() + "pay/agreement\","
                + "\"vips\":["
                + "{\"name\":\"月度会员\",\"oldPrice\":\"30\",\"curPirce\":\"18\",\"description\":\"30天内无限次导出\",\"zfbRemark\":\"视频剪辑月度会员\",\"vipDays\":30},"
                + "{\"name\":\"季度会员\",\"oldPrice\":\"68\",\"curPirce\":\"38\",\"description\":\"90天内无限次导出\",\"zfbRemark\":\"视频剪辑季度会员\",\"vipDays\":90},"
                + "{\"name\":\"年度会员\",\"oldPrice\":\"198\",\"curPirce\":\"88\",\"description\":\"365天内无限次导出\",\"zfbRemark\":\"视频剪辑年度会员\",\"vipDays\":365}],"
                + "\"appConfig\":{\"paySwitch\":true,\"trial_count\":5,\"weixinSwitch\":false,\"douyinSwitch\":true}}";
        StandInServer.send(ex, 200, "application/json; charset=utf-8", json);
    }
}
