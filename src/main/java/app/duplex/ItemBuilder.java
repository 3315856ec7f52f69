/*
 * Builds the ordered list of overlay panel items for one landing info object, and returns an empty
 * list for pinned input. buildItems narrows the input to PelraLix, resolves its digital type, and
 * maps it through a switch-map array to a case index. Each case reads its values from the nested
 * config chain (config, then ballConfig, then vis, ball or dynamicVideo); a null at any link gives
 * null, or 0 for ints. The first case adds a banner, a content card and a message tagged VIS_KOL,
 * and the second adds a banner and a message tagged VIS_UGC. The third adds either a banner or a
 * titled item, and every other input adds one avatar link.
 */
package app.duplex;

import com.baidu.xiaoyan.chat.landing.data.DigitalType;

import java.util.ArrayList;
import java.util.List;

import landing.presenter.actions.LandingInfo;
import app.chat4.Ball;
import app.chat4.BallConfig;
import app.chat4.ContentDetail;
import app.chat4.DigitalConfig;
import app.chat4.PelraLix;
import app.chat4.DynamicVideo;
import app.chat4.Kol;
import app.chat4.MicroMotionVideo;
import app.chat4.VisConfig;
import panel.ActionLink;
import panel.ContentCard;
import panel.PanelItem;
import util.StringUtils;

/**
 * Holds only a static method and keeps no state between calls, so each call returns a freshly
 * built list.
 */
public final class ItemBuilder {

    /**
     * 把一个 [LandingInfo] 转成浮层的 [PanelItem] 列表；isPinned 时返回空列表。
     * 未知类型（包括 null）只生成一个头像 [ActionLink]。
     */
    public static List<PanelItem> buildItems(LandingInfo landingInfo) {
        // The list is created before the pinned check, so pinned input returns an empty list
        // instead of null.
        List<PanelItem> items = new ArrayList<>();
        // Null input counts as not pinned, so it passes this guard and ends in the default branch.
        if (!(landingInfo != null && landingInfo.isPinned())) {
            // Any input that is not a PelraLix becomes null here, which makes type null and
            // typeIndex -1.
            PelraLix pelraLix = landingInfo instanceof PelraLix ? (PelraLix) landingInfo : null;
            // Kept boxed so a missing flag stays null until each message-building case turns it
            // into false.
            Boolean loaded = pelraLix == null ? null : pelraLix.loaded;
            DigitalType type = pelraLix == null ? null : pelraLix.resolveDigitalType();
            // The index comes from the switch-map array at the type's ordinal; -1, and any value
            // other than 1, 2 or 3, lands in the default branch.
            int typeIndex = type == null
                    ? -1 : DigitalTypeMap.$SwitchMap$com$baidu$xiaoyan$chat$landing$data$DigitalType[type.ordinal()];
            // Cases 1 to 3 dereference pelraLix without a check, which holds because they are
            // reached only when the type, and so pelraLix, is non-null.
            switch (typeIndex) {
                case 1: {
                    // Every field below is read again from pelraLix.config, and any null link
                    // in the chain gives null. Items are appended in this order: banner, content
                    // card, message.
                    DigitalConfig digitalConfig = pelraLix.config;
                    BallConfig ballConfig;
                    VisConfig vis;
                    Kol kol;
                    // The background URL becomes the banner text and may be null when any link of
                    // the chain is missing.
                    String backgroundUrl = digitalConfig == null || (ballConfig = digitalConfig.ballConfig) == null
                            || (vis = ballConfig.vis) == null || (kol = vis.kol) == null
                            ? null : kol.backgroundUrl;
                    items.add(new BannerItem(backgroundUrl, false, false, 6, null));
                    DigitalConfig digitalConfig2 = pelraLix.config;
                    BallConfig ballConfig2;
                    VisConfig vis2;
                    Kol kol2;
                    String rawFigureUrl = digitalConfig2 == null || (ballConfig2 = digitalConfig2.ballConfig) == null
                            || (vis2 = ballConfig2.vis) == null || (kol2 = vis2.kol) == null
                            ? null : kol2.figureUrl;
                    // The full figure URL and md5 default to empty strings, so the lite fallback
                    // below never hands null into the message item.
                    String figureUrl = rawFigureUrl == null ? "" : rawFigureUrl;
                    DigitalConfig digitalConfig3 = pelraLix.config;
                    BallConfig ballConfig3;
                    VisConfig vis3;
                    Kol kol3;
                    String rawMd5 = digitalConfig3 == null || (ballConfig3 = digitalConfig3.ballConfig) == null
                            || (vis3 = ballConfig3.vis) == null || (kol3 = vis3.kol) == null
                            ? null : kol3.md5;
                    String md5 = rawMd5 == null ? "" : rawMd5;
                    DigitalConfig digitalConfig4 = pelraLix.config;
                    BallConfig ballConfig4;
                    VisConfig vis4;
                    Kol kol4;
                    String rawLiteFigureUrl = digitalConfig4 == null || (ballConfig4 = digitalConfig4.ballConfig) == null
                            || (vis4 = ballConfig4.vis) == null || (kol4 = vis4.kol) == null
                            ? null : kol4.liteFigureUrl;
                    DigitalConfig digitalConfig5 = pelraLix.config;
                    BallConfig ballConfig5;
                    VisConfig vis5;
                    Kol kol5;
                    String rawLiteMd5 = digitalConfig5 == null || (ballConfig5 = digitalConfig5.ballConfig) == null
                            || (vis5 = ballConfig5.vis) == null || (kol5 = vis5.kol) == null
                            ? null : kol5.liteFigureMd5;
                    // 只有 lite 资源地址和 md5 都有时才用 lite 资源，否则退回完整资源
                    boolean liteComplete = rawLiteFigureUrl != null
                            && rawLiteFigureUrl.length() > 0
                            && rawLiteMd5 != null
                            && rawLiteMd5.length() > 0;
                    // Starts from the full resource and switches only when both lite values are
                    // non-empty; for example, lite URL "a" with lite md5 "" keeps figureUrl and
                    // md5.
                    String liteFigureUrl = figureUrl;
                    String liteMd5 = md5;
                    if (liteComplete) {
                        liteFigureUrl = rawLiteFigureUrl;
                        liteMd5 = rawLiteMd5;
                    }
                    DigitalConfig digitalConfig6 = pelraLix.config;
                    BallConfig ballConfig6;
                    VisConfig vis6;
                    Kol kol6;
                    MicroMotionVideo microMotionVideo;
                    // Unlike figureUrl, the video URL, video md5 and waiting picture stay
                    // nullable, because the content card gets them without defaults.
                    String videoUrl = digitalConfig6 == null || (ballConfig6 = digitalConfig6.ballConfig) == null
                            || (vis6 = ballConfig6.vis) == null || (kol6 = vis6.kol) == null
                            || (microMotionVideo = kol6.microMotionVideo) == null
                            ? null : microMotionVideo.videoUrl;
                    DigitalConfig digitalConfig7 = pelraLix.config;
                    BallConfig ballConfig7;
                    VisConfig vis7;
                    Kol kol7;
                    MicroMotionVideo microMotionVideo2;
                    String videoMd5 = digitalConfig7 == null || (ballConfig7 = digitalConfig7.ballConfig) == null
                            || (vis7 = ballConfig7.vis) == null || (kol7 = vis7.kol) == null
                            || (microMotionVideo2 = kol7.microMotionVideo) == null
                            ? null : microMotionVideo2.videoMd5;
                    DigitalConfig digitalConfig8 = pelraLix.config;
                    BallConfig ballConfig8;
                    VisConfig vis8;
                    Kol kol8;
                    String waitingPictureUrl = digitalConfig8 == null || (ballConfig8 = digitalConfig8.ballConfig) == null
                            || (vis8 = ballConfig8.vis) == null || (kol8 = vis8.kol) == null
                            ? null : kol8.waitingDefaultPictureUrl;
                    // The thumbnail is read straight from pelraLix, not from the config chain, so
                    // it is present even when config is null.
                    String avatarThumb = pelraLix.avatarThumb;
                    items.add(new ContentCard(videoUrl, videoMd5, waitingPictureUrl, avatarThumb, false, 16, null));
                    // A null loaded flag is passed on as false.
                    boolean loadedFlag = loaded == null ? false : loaded;
                    DigitalType digitalType = DigitalType.VIS_KOL;
                    DigitalConfig digitalConfig9 = pelraLix.config;
                    BallConfig ballConfig9;
                    VisConfig vis9;
                    Kol kol9;
                    String visName = digitalConfig9 == null || (ballConfig9 = digitalConfig9.ballConfig) == null
                            || (vis9 = ballConfig9.vis) == null || (kol9 = vis9.kol) == null
                            ? null : kol9.visName;
                    DigitalConfig digitalConfig10 = pelraLix.config;
                    BallConfig ballConfig10;
                    VisConfig vis10;
                    Kol kol10;
                    String visPackageName = digitalConfig10 == null || (ballConfig10 = digitalConfig10.ballConfig) == null
                            || (vis10 = ballConfig10.vis) == null || (kol10 = vis10.kol) == null
                            ? null : kol10.visPackageName;
                    // Either half of the pair may be null when the kol link is missing.
                    TextPair visPart = new TextPair(visName, visPackageName);
                    DigitalConfig digitalConfig11 = pelraLix.config;
                    BallConfig ballConfig11;
                    VisConfig vis11;
                    Kol kol11;
                    // Uses kol.type as the source type, which becomes 0 when the chain is broken.
                    int sourceType = digitalConfig11 == null || (ballConfig11 = digitalConfig11.ballConfig) == null
                            || (vis11 = ballConfig11.vis) == null || (kol11 = vis11.kol) == null
                            ? 0 : kol11.type;
                    DigitalConfig digitalConfig12 = pelraLix.config;
                    BallConfig ballConfig12;
                    Ball ball;
                    // The ball avatar sits under ballConfig.ball, a sibling of vis, so it can
                    // exist even when vis or kol is missing.
                    String ballAvatarUrl = digitalConfig12 == null || (ballConfig12 = digitalConfig12.ballConfig) == null
                            || (ball = ballConfig12.ball) == null
                            ? null : ball.avatarUrl;
                    // The ball avatar wins whenever it is non-null, even if empty. Only a null
                    // ball avatar falls back to pelraLix.avatarUrl.
                    ActionLink theirAvatar = new ActionLink(ballAvatarUrl != null ? ballAvatarUrl : pelraLix.avatarUrl, true);
                    // The chosen lite pair is passed first, the full pair after it, and
                    // liteComplete last, so the receiver can tell which pair the first two values
                    // hold.
                    items.add(new MessageItem(liteFigureUrl, liteMd5, true, loadedFlag, digitalType, sourceType, visPart, theirAvatar, figureUrl, md5, liteComplete));
                    break;
                }
                case 2: {
                    DigitalConfig digitalConfig13 = pelraLix.config;
                    BallConfig ballConfig13;
                    VisConfig vis13;
                    ContentDetail contentDetail;
                    // The content title becomes the banner text and is null when contentDetail is
                    // missing.
                    String title = digitalConfig13 == null || (ballConfig13 = digitalConfig13.ballConfig) == null
                            || (vis13 = ballConfig13.vis) == null || (contentDetail = vis13.contentDetail) == null
                            ? null : contentDetail.title;
                    items.add(new BannerItem(title, false, false, 6, null));
                    DigitalConfig digitalConfig14 = pelraLix.config;
                    BallConfig ballConfig14;
                    VisConfig vis14;
                    ContentDetail contentDetail2;
                    String rawPictureUrl = digitalConfig14 == null || (ballConfig14 = digitalConfig14.ballConfig) == null
                            || (vis14 = ballConfig14.vis) == null || (contentDetail2 = vis14.contentDetail) == null
                            ? null : contentDetail2.pictureUrl;
                    // Both image strings default to empty, so the fallback below always replaces
                    // name and description with non-null values.
                    String cardImage = rawPictureUrl == null ? "" : rawPictureUrl;
                    DigitalConfig digitalConfig15 = pelraLix.config;
                    BallConfig ballConfig15;
                    VisConfig vis15;
                    ContentDetail contentDetail3;
                    String rawCoverImage = digitalConfig15 == null || (ballConfig15 = digitalConfig15.ballConfig) == null
                            || (vis15 = ballConfig15.vis) == null || (contentDetail3 = vis15.contentDetail) == null
                            ? null : contentDetail3.coverImage;
                    String coverImage = rawCoverImage == null ? "" : rawCoverImage;
                    DigitalConfig digitalConfig16 = pelraLix.config;
                    BallConfig ballConfig16;
                    VisConfig vis16;
                    ContentDetail contentDetail4;
                    String name = digitalConfig16 == null || (ballConfig16 = digitalConfig16.ballConfig) == null
                            || (vis16 = ballConfig16.vis) == null || (contentDetail4 = vis16.contentDetail) == null
                            ? null : contentDetail4.name;
                    DigitalConfig digitalConfig17 = pelraLix.config;
                    BallConfig ballConfig17;
                    VisConfig vis17;
                    ContentDetail contentDetail5;
                    String description = digitalConfig17 == null || (ballConfig17 = digitalConfig17.ballConfig) == null
                            || (vis17 = ballConfig17.vis) == null || (contentDetail5 = vis17.contentDetail) == null
                            ? null : contentDetail5.description;
                    DigitalConfig digitalConfig18 = pelraLix.config;
                    BallConfig ballConfig18;
                    VisConfig vis18;
                    ContentDetail contentDetail6;
                    // Level stays a boxed Integer so a missing chain is null and fails the level
                    // check rather than comparing 0.
                    Integer num = digitalConfig18 == null || (ballConfig18 = digitalConfig18.ballConfig) == null
                            || (vis18 = ballConfig18.vis) == null || (contentDetail6 = vis18.contentDetail) == null
                            ? null : contentDetail6.level;
                    // name、description 都有且 level 为 4 时才用它们，否则退回图片地址
                    boolean complete;
                    if (name != null
                            && name.length() > 0
                            && description != null
                            && description.length() > 0
                            && num != null && num.intValue() == 4) {
                        // For example, name "x", description "y" and level 4 set complete; the
                        // same values with level 3 replace name with cardImage and description
                        // with coverImage.
                        complete = true;
                    } else {
                        complete = false;
                        // After this fallback the message item gets the same two image strings
                        // twice, once as name and description and again as the last two strings.
                        name = cardImage;
                        description = coverImage;
                    }
                    boolean loadedFlag2 = loaded == null ? false : loaded;
                    DigitalType digitalType2 = DigitalType.VIS_UGC;
                    DigitalConfig digitalConfig19 = pelraLix.config;
                    BallConfig ballConfig19;
                    VisConfig vis19;
                    ContentDetail contentDetail7;
                    // The source type here comes from contentDetail.sourceType, not from kol.type
                    // as in the first case.
                    int sourceType2 = digitalConfig19 == null || (ballConfig19 = digitalConfig19.ballConfig) == null
                            || (vis19 = ballConfig19.vis) == null || (contentDetail7 = vis19.contentDetail) == null
                            ? 0 : contentDetail7.sourceType;
                    DigitalConfig digitalConfig20 = pelraLix.config;
                    BallConfig ballConfig20;
                    Ball ball2;
                    String ugcBallAvatarUrl = digitalConfig20 == null || (ballConfig20 = digitalConfig20.ballConfig) == null
                            || (ball2 = ballConfig20.ball) == null
                            ? null : ball2.avatarUrl;
                    // Same avatar rule as the first case: a non-null ball avatar wins, even when
                    // it is empty.
                    ActionLink theirAvatar2 = new ActionLink(ugcBallAvatarUrl != null ? ugcBallAvatarUrl : pelraLix.avatarUrl, true);
                    // No text pair is passed for this type, unlike the first case.
                    items.add(new MessageItem(name, description, true, loadedFlag2, digitalType2, sourceType2, null, theirAvatar2, cardImage, coverImage, complete, 64, null));
                    break;
                }
                case 3: {
                    DigitalConfig digitalConfig21 = pelraLix.config;
                    BallConfig ballConfig21;
                    DynamicVideo dynamicVideo;
                    // Only a dynamicVideoType of exactly 1 takes the banner path; any other value,
                    // or a broken chain, builds a titled item instead.
                    boolean isDynamicVideo = digitalConfig21 != null && (ballConfig21 = digitalConfig21.ballConfig) != null
                            && (dynamicVideo = ballConfig21.dynamicVideo) != null
                            && dynamicVideo.dynamicVideoType == 1;
                    if (isDynamicVideo) {
                        // pelraLix.coverImage is preferred; when StringUtils.isBlank reports it
                        // blank, videoBackgroundImage is used instead, and that value may itself
                        // be null.
                        String dynamicUrl = pelraLix.coverImage;
                        if (StringUtils.isBlank(dynamicUrl)) {
                            DigitalConfig digitalConfig22 = pelraLix.config;
                            BallConfig ballConfig22;
                            DynamicVideo dynamicVideo2;
                            dynamicUrl = digitalConfig22 == null || (ballConfig22 = digitalConfig22.ballConfig) == null
                                    || (dynamicVideo2 = ballConfig22.dynamicVideo) == null
                                    ? null : dynamicVideo2.videoBackgroundImage;
                        }
                        // The banner is the only item for this path, and the break skips the
                        // titled-item reads below.
                        items.add(new BannerItem(dynamicUrl, true, true));
                        break;
                    }
                    DigitalConfig digitalConfig23 = pelraLix.config;
                    BallConfig ballConfig23;
                    DynamicVideo dynamicVideo3;
                    // Figure URL, md5 and package name get no empty-string defaults here, so the
                    // titled item may hold nulls.
                    String figureUrl = digitalConfig23 == null || (ballConfig23 = digitalConfig23.ballConfig) == null
                            || (dynamicVideo3 = ballConfig23.dynamicVideo) == null
                            ? null : dynamicVideo3.figureUrl;
                    DigitalConfig digitalConfig24 = pelraLix.config;
                    BallConfig ballConfig24;
                    DynamicVideo dynamicVideo4;
                    String md5 = digitalConfig24 == null || (ballConfig24 = digitalConfig24.ballConfig) == null
                            || (dynamicVideo4 = ballConfig24.dynamicVideo) == null
                            ? null : dynamicVideo4.md5;
                    DigitalConfig digitalConfig25 = pelraLix.config;
                    BallConfig ballConfig25;
                    DynamicVideo dynamicVideo5;
                    String packageName = digitalConfig25 == null || (ballConfig25 = digitalConfig25.ballConfig) == null
                            || (dynamicVideo5 = ballConfig25.dynamicVideo) == null
                            ? null : dynamicVideo5.dynamicVideoPackageName;
                    // The figure URL, md5 and package name fill the item's title, subtitle and
                    // footer in that order.
                    items.add(new TitledItem(figureUrl, md5, packageName));
                    break;
                }
                default: {
                    // This branch also covers null input and non-PelraLix input, so
                    // pelraLix is null-checked here, unlike the other cases.
                    DigitalConfig digitalConfig26 = pelraLix == null ? null : pelraLix.config;
                    BallConfig ballConfig26;
                    Ball ball3;
                    String ballAvatarUrl3 = digitalConfig26 == null || (ballConfig26 = digitalConfig26.ballConfig) == null
                            || (ball3 = ballConfig26.ball) == null
                            ? null : ball3.avatarUrl;
                    // Same rule as the message avatars: the ball avatar wins when non-null;
                    // otherwise pelraLix.avatarUrl is used, or null when there is no PelraLix.
                    String proactiveAvatar = ballAvatarUrl3 != null
                            ? ballAvatarUrl3 : pelraLix == null ? null : pelraLix.avatarUrl;
                    // The avatar link is added directly as the list's only item.
                    items.add(new ActionLink(proactiveAvatar, true));
                    break;
                }
            }
        }
        // Every path returns this same list, and exactly one switch branch adds to it.
        return items;
    }
}
