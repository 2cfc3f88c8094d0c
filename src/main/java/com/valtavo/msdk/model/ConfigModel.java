package com.valtavo.msdk.model;

/**
 * 服务端下发的 SDK 配置
 */
public class ConfigModel {

    private String identity_url;
    private String force_identity_url;
    private String community_url;
    private String agreement;
    private String policy;
    private boolean open_carrier_login;
    private boolean open_red_packet;
    private LoginWay login_way;
    private BallConfig ball_config;
    private GameOuterConfig game_outer_config;

    public String getIdentity_url() {
        return identity_url;
    }

    public void setIdentity_url(String identity_url) {
        this.identity_url = identity_url;
    }

    public String getForce_identity_url() {
        return force_identity_url;
    }

    public void setForce_identity_url(String force_identity_url) {
        this.force_identity_url = force_identity_url;
    }

    public String getCommunity_url() {
        return community_url;
    }

    public void setCommunity_url(String community_url) {
        this.community_url = community_url;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public boolean isOpen_carrier_login() {
        return open_carrier_login;
    }

    public void setOpen_carrier_login(boolean open_carrier_login) {
        this.open_carrier_login = open_carrier_login;
    }

    public boolean isOpen_red_packet() {
        return open_red_packet;
    }

    public void setOpen_red_packet(boolean open_red_packet) {
        this.open_red_packet = open_red_packet;
    }

    public LoginWay getLogin_way() {
        return login_way;
    }

    public void setLogin_way(LoginWay login_way) {
        this.login_way = login_way;
    }

    public BallConfig getBall_config() {
        return ball_config;
    }

    public void setBall_config(BallConfig ball_config) {
        this.ball_config = ball_config;
    }

    public GameOuterConfig getGame_outer_config() {
        return game_outer_config;
    }

    public void setGame_outer_config(GameOuterConfig game_outer_config) {
        this.game_outer_config = game_outer_config;
    }

    // 第三方登录方式开关
    public static class LoginWay {
        private boolean wechat;
        private boolean taptap;
        private boolean qq;

        public boolean isWechat() {
            return wechat;
        }

        public void setWechat(boolean wechat) {
            this.wechat = wechat;
        }

        public boolean isTaptap() {
            return taptap;
        }

        public void setTaptap(boolean taptap) {
            this.taptap = taptap;
        }

        public boolean isQq() {
            return qq;
        }

        public void setQq(boolean qq) {
            this.qq = qq;
        }
    }

    // 悬浮球: 开关, 图片, 菜单页面地址, 页面宽度比例
    public static class BallConfig {
        private boolean open;
        private BallImages images;
        private String open_Url;
        private float webview_scale;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public BallImages getImages() {
            return images;
        }

        public void setImages(BallImages images) {
            this.images = images;
        }

        public String getOpen_Url() {
            return open_Url;
        }

        public void setOpen_Url(String open_Url) {
            this.open_Url = open_Url;
        }

        public float getWebview_scale() {
            return webview_scale;
        }

        public void setWebview_scale(float webview_scale) {
            this.webview_scale = webview_scale;
        }
    }

    // 悬浮球收起/展开图片
    public static class BallImages {
        private BallImage fold;
        private BallImage unfold;

        public BallImage getFold() {
            return fold;
        }

        public void setFold(BallImage fold) {
            this.fold = fold;
        }

        public BallImage getUnfold() {
            return unfold;
        }

        public void setUnfold(BallImage unfold) {
            this.unfold = unfold;
        }
    }

    // 图片地址与尺寸 (px)
    public static class BallImage {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    // 游戏外链入口
    public static class GameOuterConfig {
        private int width;
        private int height;
        private String image;
        private String open_url;
        private int orientation;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOpen_url() {
            return open_url;
        }

        public void setOpen_url(String open_url) {
            this.open_url = open_url;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }
    }
}
