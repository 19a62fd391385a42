/*
 * Keeps one long-lived Netty TCP link to a chat and notification server and turns what the server
 * sends into local database rows, EventBus posts and screens. initnett builds the shared instance,
 * whose constructor sets up the bootstrap and starts location updates, and then connects. When the
 * channel becomes active, a code 101 login is sent, and NettyClientHandler routes frames with flag
 * 0 to processRequest and flag 1 to processResponse. Requests wait in the static responseTable
 * under their opaque id until a reply is matched to them. The app-wide netty flag, set to "1" on
 * the login reply and "0" on a kick, decides whether a dropped channel reconnects.
 */
package com.eltalia.netty;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.comm.NewMsgActivity;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.Main.jds.DecisionDetailActivity;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.community.activity.CertifictionMerchantsActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.MyLevelActivityNew;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.imchart.db.DBManager;
import com.eltalia.Ui.imchart.utils.FileUtil;
import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Ui.imchart.vo.IMSendMessage;
import com.eltalia.Ui.imchart.vo.IM_offlineVo;
import com.eltalia.Ui.imchart.vo.PersonalInformationVo;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.IsActivityVisibileView;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SystemUtil;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.lichenqi_activity.OfflineDialogActivity;
import com.eltalia.logic.LocalMessage;
import com.facebook.react.bridge.UiThreadUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.channels.spi.SelectorProvider;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.greenrobot.eventbus.EventBus;

/**
 * Work starts in the constructor and in initnett, not in start(), which is empty; stop() releases
 * the thread groups and the location client.
 */
public class NettyConnectionClient implements Service{


    /**
     * Maps a request's opaque id to the command that was sent, so processResponse can learn which
     * request a reply answers. An entry is removed when its reply arrives or its write fails; the
     * initial capacity is 256.
     */
    public static final ConcurrentHashMap<Integer,RemotingCmd> responseTable =
            new ConcurrentHashMap<>(256);
    /**
     * Single shared instance; connectServer, channelInactive, processRequest and processResponse
     * reach the bootstrap and context through it, so it must be set before any connect.
     */
    public static NettyConnectionClient nettyConnectionClient;
    /**
     * Future of the most recent connect attempt; the retry task, the reconnect in channelInactive
     * and the kick handler in case 105 all replace or close it.
     */
    public static ChannelFuture channelFuture;
    /**
     * Details of the latest outgoing message, written by onSendMessage; processResponse takes the
     * header image, nickname and, for voice, the local file path from here when a send is
     * acknowledged.
     */
    public static String im_content,TouserId,fileId,Hdurl,Nickname,voicetime;
    public static int immsgtye;
    /**
     * Path appended to the base address from the "eltalia.im" system property when looking up a
     * sender's profile.
     */
    private static final String newfriendurl = "/chat/app/viewUser.shtml";

    private String host;
    private int port;
    private EventLoopGroup workerGroup;
    protected Bootstrap bootstrap;
    private ChannelFutureListener channelFutureListener;
    private DefaultEventExecutorGroup defaultEventExecutorGroup;
    private Context context;
    /**
     * The constructor finishes before the instance is stored in the static field, and only then is
     * connectServer called, because connectServer reads the bootstrap through that static field.
     */
    public static void initnett(String authcode, Context context, String host, int port) {
        nettyConnectionClient = new NettyConnectionClient(authcode, context, host, port);
        // The connect is asynchronous; the returned future completes later, and
        // channelFutureListener handles its result.
        channelFuture=//保持通道
                nettyConnectionClient.connectServer(host, port);

    }

    public NettyConnectionClient(String authcode, Context context, String host, int port) {
        this.authcode=authcode;
        this.context=context;
        this.host=host;
        this.port=port;
        // The message database is opened for the user id stored in shared preferences at
        // construction time; a later change of user does not reopen it.
        dbManager =new  DBManager(context,ShareUtil.getString(context,"userid"));
        // The bootstrap and the retry listener are built first, and location updates start
        // afterwards, so latitude and longitude stay 0.0 until the first fix arrives.
        init();
        Location();//地理位置经纬度
    }
    /**
     * Replaced by the decoded body each time an offline batch (code 123) arrives.
     */
    IM_offlineVo imOfflineVo=new IM_offlineVo();
    private DBManager dbManager;
    @Override

    public void init() {

        // Four worker threads named NettyClientWorkerThread_1 to NettyClientWorkerThread_4;
        // incrementAndGet on a counter that starts at 0 makes the first suffix 1.
        defaultEventExecutorGroup=new DefaultEventExecutorGroup(4, new ThreadFactory() {
            private AtomicInteger threadIndex = new AtomicInteger(0);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "NettyClientWorkerThread_"
                        + this.threadIndex.incrementAndGet());
            }
        });
        // Socket I/O runs on its own NIO group, sized by getWorkThreadNum (one thread here), with
        // threads named after "tcp_client".
        EventLoopGroup eventGloupLoopGroup=
                new NioEventLoopGroup(getWorkThreadNum(),
                        new DefaultThreadFactory("tcp_client"),
                        SelectorProvider.provider());
        this.workerGroup=eventGloupLoopGroup;
        bootstrap=new Bootstrap();
        // Nagle is off, so small frames go out at once; TCP keep-alive is off, so a dead link is
        // noticed only when a read or write fails; send and receive buffers are 65535 bytes each.
        bootstrap
                .group(eventGloupLoopGroup)
                .option(
                        ChannelOption.TCP_NODELAY,
                        true)
                .option(
                        ChannelOption.SO_KEEPALIVE,
                        false)
                .option(ChannelOption.SO_SNDBUF,
                        65535)
                .option(ChannelOption.SO_RCVBUF,
                        65535)
                .channel(
                        NioSocketChannel.class);

        bootstrap.handler(new ChannelInitializer<Channel>() {
            @Override
            public void initChannel(Channel ch) throws Exception {
                // Inbound bytes pass NettyDecoder, then NettyConnetManageHandler, then
                // NettyClientHandler, which receives RemotingCmd objects; outbound writes pass
                // back through NettyEncoder.
                ch.pipeline()
                        .addLast(defaultEventExecutorGroup)
                        .addLast(new NettyDecoder())
                        .addLast(new NettyEncoder())
                        .addLast(new NettyConnetManageHandler())
                        .addLast(new NettyClientHandler());
            }
        });

        // The same listener is attached to every connect, including the retries it schedules
        // itself, so failures retry every 30 seconds until one connect succeeds.
        channelFutureListener = new ChannelFutureListener() {

            @Override
            public void operationComplete(ChannelFuture f) throws Exception {
                if (f.isSuccess()) {
                    Alog.e("王磊","连接服务器通道成功");
                } else {
                    Alog.e("王磊","连接服务器通道失败");
                    // The retry is scheduled on the failed channel's event loop rather than run at
                    // once, which gives the 30-second pause; it also replaces the static
                    // channelFuture.
                    f.channel()
                            .eventLoop()
                            .schedule(new Runnable() {
                                @Override
                                public void run() {
                                    channelFuture = connectServer(host,
                                            port);
                                }
                            }, 30,
                                    TimeUnit.SECONDS);//30s后重连服务器
                }
            }
        };
    }

    /**
     * Goes through the static instance's bootstrap, so calling it on any instance uses the shared
     * one; it returns at once, before the connect has finished.
     */
    public ChannelFuture connectServer(String host, int port) {
        return nettyConnectionClient.bootstrap.connect(
                new InetSocketAddress(host, port)).addListener(
                channelFutureListener);
    }

    /**
     * Sets the size of the NIO group in init; subclasses may override it, and here it is 1.
     */
    protected  int  getWorkThreadNum() {
        return  1;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Both groups are shut down gracefully, so tasks already queued, such as a pending
        // 30-second retry, are handled as the shutdown proceeds; the location client is destroyed
        // after them.
        workerGroup.shutdownGracefully();//关闭线程组
        defaultEventExecutorGroup.shutdownGracefully();
        mLocationClient.onDestroy();
    }

    /**
     * Watches the channel's life cycle: it logs registration, sends the login when the channel
     * becomes active, and reconnects when the channel closes after a logged-in session.
     */
    class  NettyConnetManageHandler extends ChannelDuplexHandler{
        /**
         * 通道注册
         */
        @Override
        public void channelRegistered(ChannelHandlerContext ctx)
                throws Exception {
            String remoteAddress =NettyProcess
                    .parseChannelRemoteAddr(ctx.channel());
            Alog.e("王磊", "hannelRegistered --"+remoteAddress);
            super.channelRegistered(ctx);
        }
        /**
         * 通道注销
         */
        @Override
        public void channelUnregistered(ChannelHandlerContext ctx)
                throws Exception {
            String remoteAddress = NettyProcess
                    .parseChannelRemoteAddr(ctx.channel());
            Alog.e("王磊","channelUnregistered, the channel[{"
                    + remoteAddress + "}]");
            super.channelUnregistered(ctx);
        }
        /**
         * 连接建立后发送登录注册消息
         */
        @Override
        public void channelActive(ChannelHandlerContext ctx)
                throws Exception {
            Alog.e("王磊","client connected channel={" + ctx.channel()
                    + "}");
            // Code 101 is the login request; its opaque id is the key used in responseTable, and
            // processResponse sets the netty flag to "1" when the matching reply comes back.
            final RemotingCmd cmd = RemotingCmd.createRequestCommand(101,
                    null);
            String phoneModel = SystemUtil.getPHMODEL();
            LoginData loginData = new LoginData();
            // App version and user id are read again on each activation, so a reconnect reports
            // the current values.
            appversion= String.valueOf(StringUtils.getVersionCode(context));
            userid= ShareUtil.getString(context,"userid");//获取用户id
            loginData.setUid(userid);
            loginData.setAuthcode(authcode);
            loginData.setOsName("android");
            loginData.setOsVersion(Build.VERSION.RELEASE);
            loginData.setClientVersion(appversion);
            loginData.setDeviceId(StringUtils.getIMEI(context));
            loginData.setSbbh(APP.API_UUID);
            loginData.setPhoneModel(phoneModel);
            loginData.getTags().add("soon");
            // The login body is the serialized LoginData, which carries the user id, authcode, OS
            // details, device id, APP.API_UUID, the phone model and a single tag.
            cmd.setBody(RemotingSerializable.encode(loginData));
            // The command is registered before the write, so a reply that arrives quickly can
            // still find its entry.
            responseTable.put(cmd.getOpaque(), cmd);
            ctx.writeAndFlush(cmd).addListener(new ChannelFutureListener() {

                @Override
                public void operationComplete(final ChannelFuture future)
                        throws Exception {
                    if (future.isSuccess()) {
                    	Alog.e("王磊","客户端默认为发送注册消息成功");
                    } else {
                        // A failed write will get no reply, so its entry is removed at once; the
                        // toast is posted to the UI thread because this listener runs on a Netty
                        // thread.
                        responseTable
                                .remove(cmd.getOpaque());
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.getSingleToast(context,"socket注册失败！");
                            }
                        });
                        Alog.e("王磊","netty login false");
                    }
                }
            });
        }

        /**
         * 与服务器断开连接
         */
        @Override
        public void channelInactive(ChannelHandlerContext ctx)
                throws Exception {
            Alog.e("王磊","连接服务器通道断开client disconnected conn={" + ctx.channel()
                    + "}, nettyFlag--->0");
            // Reconnects only when the flag is "1", which processResponse sets after the login
            // reply. The flag goes back to "0" first, so a second inactive event does not start a
            // second connect. A kick in case 105 sets "0" before closing, so that close does not
            // reconnect.
            APP applicationContext= (APP) nettyConnectionClient.context.getApplicationContext();
            if (APP.getNettyFlag().equals("1")) {
                APP.setNettyFlag("0");
                channelFuture = nettyConnectionClient.connectServer(host,port);
            }

        }
    }

    /**
     * Flag 0 marks a command the server starts, which is answered in processRequest; flag 1 marks
     * a reply to one of this client's requests; any other flag is dropped.
     */
    class NettyClientHandler  extends  SimpleChannelInboundHandler<RemotingCmd>{
        @Override
        protected  void channelRead0(ChannelHandlerContext ctx, RemotingCmd cmd) throws Exception {
            Alog.e("王磊",cmd.toString());
            if(cmd!=null){
                switch (cmd.getFlag()) {
                    case 0:
                        processRequest(ctx,cmd);//客户端接收服务器发来的数据
                        break;
                    case 1:
                        processResponse(ctx,cmd);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Built only when a code 100 request arrives and is sent back in that reply; it stays null
     * until then.
     */
    NearbyData nearbyData;
    private IMMessage receivemessage;
    double latitude, longitude;//经纬度
    private AMapLocationClient mLocationClient;

    /**
     * Gets high-accuracy fixes with address lookup every 100000 ms (100 s), with caching off and a
     * 100 s HTTP timeout. The listener stops the client after the first good fix.
     */
    private void Location() {
        mLocationClient = new AMapLocationClient(context);//初始化定位
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(false);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(100000);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(100000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //启动定位
        mLocationClient.startLocation();
    }

    AMapLocationListener mLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if(null!= aMapLocation){
                // An error code of 0 means a good fix. The coordinates are kept, and location is
                // stopped, so later code 100 replies keep reporting this first fix.
                if(0 == aMapLocation.getErrorCode()){
                    latitude = aMapLocation.getLatitude();//获取纬度
                    longitude = aMapLocation.getLongitude();//获取经度
                    Alog.i("金纬度",latitude+"  "+longitude);
                    mLocationClient.stopLocation();//停止定位
                }else{
                    //定位失败时获取错误码信息，通过错误码可以确定失败原因
                    Log.i("地位失败","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // Error code 12 gets only the log line above and no further handling.
                    if(aMapLocation.getErrorCode() == 12){//错误码12暂不处理
                    }
                }
            }
        }
    };


    private  String authcode;//用户标识
    private  String appversion;
    private String userid;

    /**
     * Handles each server-started command by its code and then always answers with a flag-1
     * response that reuses the request's opaque id. Code 100 answers with the stored location; 102
     * stores a system notice; 105 is a kick that shows the offline dialog and closes the channel;
     * 122 stores one chat message; 123 stores a batch of offline messages. Other codes get an
     * empty response.
     */
    public void processRequest(ChannelHandlerContext ctx, RemotingCmd cmd) throws IOException {
        Alog.e("cmd.getCode()---------",cmd.getCode()+"");
        switch (cmd.getCode()) {
            case 100:
                nearbyData=new NearbyData();
                // The reply carries the coordinates as strings; before any fix both are "0.0", the
                // default for the double fields.
                nearbyData.setUid(ShareUtil.getString(context,"userid"));
                nearbyData.setLongitude(String.valueOf(longitude));//经度
                nearbyData.setLatitude(String.valueOf(latitude));//纬度
                Alog.i("位置经纬度",latitude+"  "+longitude);
                break;
            case 102:
                NotifyMsg notifyMsg = RemotingSerializable.decode(cmd.getBody(), NotifyMsg.class);
                Alog.i("王磊通知内容", notifyMsg.getContent() + "  " + notifyMsg.getTitle()+" "+notifyMsg.getMsgType());
                //增加系统通知到本地表

                SystemMessageDB systemMessageDB=new SystemMessageDB(NettyConnectionClient.this.context);
                // The transaction is committed only when a row is added; if msgType falls outside
                // 1 to 9, endTransaction rolls it back, and the table is left unchanged.
                systemMessageDB.mDb.beginTransaction();//声明事务开始时间
                LocalMessage localMessage=new LocalMessage();
                int msgType;
                // Integer.valueOf throws NumberFormatException on a non-numeric type, which ends
                // this call before the reply is written; for example "3" is stored as type 3,
                // while "0" and "10" are skipped.
                msgType=Integer.valueOf(notifyMsg.getMsgType());
                if (msgType>0&&msgType<10){
                    localMessage.msgType= msgType;
                    localMessage.pushType=0;
                    localMessage.msgTitle=notifyMsg.getTitle();
                    localMessage.msgContent=notifyMsg.getContent();
                    localMessage.msgTime=notifyMsg.getMsgTime();
                    localMessage.pushTime=notifyMsg.getMsgTime();
                    localMessage.pushExtras=notifyMsg.getExtras();
                    localMessage.deleteFlag=0;
                    localMessage.readed=0;
                    localMessage.clicked=0;
                    localMessage.userId=ShareUtil.getString(context,"userid");
                    systemMessageDB.add(localMessage);
                    systemMessageDB.mDb.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交

                }
                systemMessageDB.mDb.endTransaction();//结束事务处理
                systemMessageDB.close();//关闭数据库已释放数据库资源内存
                // Listeners are told to refresh even when no row was stored.
                EventBus.getDefault().post("刷新NettyConnectionClient");
                break;
            case 105:
                NotifyMsg notifyMsg01 = RemotingSerializable.decode(cmd.getBody(), NotifyMsg.class);
                Alog.e("王磊", "processRequest用户通知内容："+notifyMsg01.toString());
                String kickTime = notifyMsg01.getKickTime();
                Alog.e("王磊", kickTime);
                Alog.e("cmd.getCode()---------",cmd.getCode()+"");
                    // The dialog is started only if it is not already in the foreground, so
                    // repeated kicks do not stack dialogs.
                    if (!IsActivityVisibileView.isForeground(context,OfflineDialogActivity.class.getName())) {
                    Intent intent = new Intent(context,OfflineDialogActivity.class);//弹窗
                    context.startActivity(intent);
                }
                if (null != channelFuture) {
                    // The flag is set to "0" before the close, so channelInactive sees "0" and
                    // does not reconnect after the kick.
                    APP applicationContext = (APP) NettyConnectionClient.nettyConnectionClient.context.getApplicationContext();
                    APP.setNettyFlag("0");
                    channelFuture .channel().close();
                    Alog.e("王磊", "socket断开");
                }
                break;

            case 122://接收服务器发来的消息
                receivemessage = RemotingSerializable.decode(cmd.getBody(), IMMessage.class);
                //根据服务器的id来取数据库中的头像和昵称

                File voicefile5 = new FileUtil(APP.getContext()).createFile();//加文件

                // For a voice message (type 2), the file id is turned into a download URL from the
                // "eltalia.im.files" base address. The local path is stored right away, while the
                // bytes are written later on the download thread.
                if (receivemessage.getImMsgType()==2){//语音消息先下载文件
                    downLoad(System.getProperty("eltalia.im.files", "http://im.example:8888/")+receivemessage.getFileId(),voicefile5);
                    receivemessage.setFileId( voicefile5.getAbsolutePath());//将文件路径发送到构造消息方法中
                }
                // receivenumber is the counter value before the increment; bxbdxx acts only when
                // that value is 1.
                int receivenumber=Constants.unreadnume;
                Constants.unreadnume++;
                bxbdxx(receivenumber);

                // A known group id returns both a header image and a nickname; if either is null,
                // the sender's profile is fetched over HTTP in PersonalInterface, which saves and
                // posts the message once the reply arrives.
                DBManager.HeadName groupId=dbManager.getPerson(receivemessage.getGroupId());//查询得头像和昵称
                if(groupId.getHdpurl()==null||groupId.getNickName()==null){//群组表不存在
                    //跟据聊天人id来取数据库中一对一的头像和昵称
                    PersonalInterface(receivemessage, receivenumber);
                }else {//群组表存在
                    receivemessage.setHdpurl(groupId.getHdpurl());
                    receivemessage.setNickName(groupId.getNickName());
                    receivemessage.setToUserId(ShareUtil.getString(context,"userid"));
                    receivemessage.setType("1");
                    receivemessage.setMsgLen(1);
                    receivemessage.setFromUserId(receivemessage.getFromUserId());
                    // Flag 1 marks a received message, and processResponse uses 0 for sent ones;
                    // the message goes to both the conversation list and the message records.
                    dbManager.saveConversationList(receivemessage,1);
                    dbManager.saveMsgRecordList(receivemessage,1);
                    EventBus.getDefault().post(receivemessage);
                    EventBus.getDefault().post("刷新NettyConnectionClient");
                }
                break;
            case 123://接收服务器发来的离线消息
                imOfflineVo= RemotingSerializable.decode(cmd.getBody(), IM_offlineVo.class);
                List<IMMessage> listMsg = imOfflineVo.getListImMessages();//服务器发来的数据
                Alog.e("王磊","离线消息，服务器返回内容："+listMsg.size());
                for (int i = 0; i < listMsg.size(); i++) {
                    // receivemessage is a shared field, so savemessage, called further down, works
                    // on the message taken from the list here.
                    receivemessage= imOfflineVo.getListImMessages().get(i);
                    File voicefile3 = new FileUtil(APP.getContext()).createFile();//加文件

                    if (receivemessage.getImMsgType()==2){//语音消息先下载文件
                        downLoad(System.getProperty("eltalia.im.files", "http://im.example:8888/")+receivemessage.getFileId(),voicefile3);
                        receivemessage.setFileId( voicefile3.getAbsolutePath());//将文件路径发送到构造消息方法中
                    }
                    receivenumber=Constants.unreadnume;
                    Constants.unreadnume++;
                    bxbdxx(receivenumber);
                    Alog.e("王磊", "查询头像id" + receivemessage.getFromUserId());//跟据服务器的id来取数据库中一对一的头像和昵称
                    // One-to-one history is keyed by "<own id>-<sender id>"; for own id 7 and
                    // sender 9 the key is "7-9".
                    groupId=dbManager.getPerson(ShareUtil.getString(context,"userid")+"-"+receivemessage.getFromUserId());
                    Alog.e("王磊", "数据库查数据"+groupId.getHdpurl()+groupId.getNickName());
                    if(groupId.getHdpurl()==null||groupId.getNickName()==null){//群组表不存在
                        Alog.e("王磊", "+++++++++");
                         // Reuses the instance-level params map, so the keys written here replace
                         // those from the previous message.
                         params.put("userId",ShareUtil.getString(context,"userid"));
                         params.put("viewUserId", receivemessage.getFromUserId());
                        // execute() without a callback blocks until the profile reply comes back
                        // or a 30 s timeout ends it; the response's "object" field is then read
                        // into PersonalInformationVo.
                        String string = OkHttpUtils.post(System.getProperty("eltalia.im", "http://im.example/cztC") + newfriendurl).connTimeOut(30000)
                                .writeTimeOut(30000)
                                .readTimeOut(30000)
                                .headers("Accept-Encoding", "identity")
                                .headers("http.keepAlive", "false")
                                .headers("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                                .params("uuid", "anzhuo")
                                .params("ostype", "android")
                                .params("token", Constants.token)//查单行昵称
                                .params("msg", GsonUtil.mapToJson(params))
                                .execute().body().string();
                        try {
                            Alog.e("王磊", "不存在头像");
                            Map<String, Object> mapVeh1s= mapper1.readValue(string,typereference);
                            personalInformationVo= GsonUtil.GsonToBean(GsonUtil.mapToJson((Map<String, Object>)mapVeh1s.get("object")),PersonalInformationVo.class);
                            receivemessage.setHdpurl(personalInformationVo.getHdpurl());
                            receivemessage.setNickName(personalInformationVo.getNickName());
                            Alog.e("王磊", "收消息：解析头像" + personalInformationVo.getHdpurl()+"内容"+receivemessage.getContent());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        receivemessage.setToUserId(ShareUtil.getString(context,"userid")) ;
                        receivemessage.setFromUserId(receivemessage.getFromUserId());//对方id
                        receivemessage.setType("1");
                        receivemessage.setMsgLen(1);
                        dbManager.saveConversationList(receivemessage, 1);
                        dbManager.saveMsgRecordList(receivemessage,1);
                        EventBus.getDefault().post(receivemessage);
                        EventBus.getDefault().post("刷新NettyConnectionClient");
                    }else {//存在头像库
                        /*在数据库拿出消息id判断是否是最后一次中的id,
                        如果是最后一次收到的消息，增加会话显示，否则不显示*/
                        savemessage(listMsg.size(),groupId.getHdpurl(),groupId.getNickName(),groupId.getMsgId());
                    }
                }
                break;
        }
        // Response code 1 with the request's opaque id lets the server match the answer; only code
        // 100 gets a body.
        final RemotingCmd response = RemotingCmd.createResponseCommand(
                1,
                cmd.getOpaque(), null);
        if(cmd.getCode() == 100){
                response.setBody(RemotingSerializable.encode(nearbyData));//服务器返回包体回传经纬度
        }

        ctx.writeAndFlush(response);//分发包体信息
        Alog.e("王磊", "接收数据后返回返回服务器"+ GsonUtil.GsonString(nearbyData));
    }

    /**
     * Adds one local message of type 5 (unread, not clicked, not deleted) for the current user,
     * but only on the call whose counter value was 1; calls with 2, 3 and higher add nothing.
     */
    public void bxbdxx(int receivenumber) {
        if (receivenumber==1){//第一次收到消息才存数据库增加显示
            Alog.e("wang",receivenumber+"");//增加系统通知到本地表
            SystemMessageDB systemMessage=new SystemMessageDB(NettyConnectionClient.this.context);
            systemMessage.mDb.beginTransaction();//声明事务开始时间
            LocalMessage messages=new LocalMessage();
            messages.msgType=5;
            messages.deleteFlag=0;
            messages.readed=0;
            messages.clicked=0;
            messages.userId=ShareUtil.getString(context,"userid");
            systemMessage.add(messages);
            // Marked successful right after the add, so endTransaction commits the row.
            systemMessage.mDb.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
            systemMessage.mDb. endTransaction();//结束事务处理
            systemMessage.close();//关闭数据库已释放数据库资源内存
        }
    }

    /**
     * Reply code 1 is a success. The original request is taken out of responseTable by opaque id,
     * and its code decides what to do: 101 finishes the login and 121 confirms a sent chat
     * message. A reply that matches no pending request is ignored. Any other reply code removes
     * the pending entry and shows a send-failure toast.
     */
    public void processResponse(ChannelHandlerContext ctx, RemotingCmd cmd) {

        if(cmd.getCode()== 1){
            // With an empty table there is no request to match, so a success reply is dropped.
            if (null != responseTable && !responseTable.isEmpty()) {
                RemotingCmd rcm=responseTable.remove(cmd.getOpaque());
                if (rcm == null) {
                    return;
                }
                int RCMD = rcm.getCode();
                switch (RCMD) {
                    case 101:
                        APP applicationContext= (APP) NettyConnectionClient.nettyConnectionClient.context.getApplicationContext();
                        // Marks the session as logged in; from here on, channelInactive reconnects
                        // when the channel drops.
                        APP.setNettyFlag("1");  //第一次连通socket
                        break;
                    case 121:

                        // The reply body gives the message's server-side fields, such as its id
                        // and group id; the remaining fields are then filled in below.
                        receivemessage = RemotingSerializable.decode(cmd.getBody(), IMMessage.class);
                        // Group ids of the form "<own id>-<own id>" do not pass this check, so
                        // such a reply is not saved or posted.
                        if (!(ShareUtil.getString(context,"userid")+"-"+ShareUtil.getString(context,"userid")).equals(receivemessage.getGroupId())) {
                            receivemessage.setFromUserId(ShareUtil.getString(context,"userid"));

                        // Recipient, type, text, file and extras come from the acknowledged command
                        // itself, as a later send may already have overwritten the static fields; a
                        // voice keeps the local recording that onSendMessage was given.
                        IMSendMessage sent = RemotingSerializable.decode(rcm.getBody(), IMSendMessage.class);
                        receivemessage.setToUserId(sent.getToUserId());
                        receivemessage.setImMsgType(sent.getImMsgType());
                        receivemessage.setContent(sent.getContent());
                        receivemessage.setFileId(sent.getImMsgType() == 2 ? fileId : sent.getFileId());
                        receivemessage.setHdpurl(Hdurl);
                        receivemessage.setNickName(Nickname);
                        receivemessage.setMsgLen(0);
                        receivemessage.setType("0");
                        receivemessage.setExtras(sent.getExtras());
                        // Flag 0 and type "0" mark the message as sent by this user in both
                        // tables.
                        dbManager.saveConversationList(receivemessage,0);
                        dbManager.saveMsgRecordList(receivemessage, 0);
                        EventBus.getDefault().post(receivemessage);
                        Alog.e("王磊", "发消息，服务器返回内容："+receivemessage.getContent().toString());
                        break;
                        }
                }
            }
        }else{
            responseTable.remove(cmd.getOpaque());
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtils.getSingleToast(context,"发送消息失败！请重试");
                }
            });
        }
    }

    private ImNotificationX notificationX;

    /**
     * Only stores the outgoing message's details in static fields for processResponse to read when
     * the send is acknowledged. Every call overwrites the previous values, including fileId, which
     * must point to the local voice recording for type 2.
     */
    public void onSendMessage(String im_content, String TouserId,String Hdurl,String Nickname,int immsgtye,String fileId,String voicetime){
        this.im_content=im_content;
        this.TouserId=TouserId;
        this.immsgtye=immsgtye;
        this.fileId=fileId;
        this.Hdurl=Hdurl;
        this.Nickname=Nickname;
        this.voicetime=voicetime;
    }

    /**
     * Fills the shared receivemessage with the stored header image and nickname and always saves
     * it to the message records. It updates the conversation list only when the new message id
     * sorts after the stored one. number is not read.
     */
    public  void savemessage(int number,String hdurl,String nickname,String onemsgid){
        receivemessage.setHdpurl(hdurl);
        receivemessage.setNickName(nickname);
        receivemessage.setToUserId(ShareUtil.getString(context,"userid"));
        receivemessage.setFromUserId( receivemessage.getFromUserId());//对方id
        receivemessage.setMsgLen(1);
/*在数据库拿出消息id判断是否是最后一次中的id,
如果是最后一次收到的消息，增加会话显示，否则不显示*/
        String twomsgid=receivemessage.getMsgId();
        // String comparison is by character, not by number: "9" against "10" gives a positive
        // result, so "9" counts as newer, while "10" against "9" counts as older.
        if (twomsgid.compareTo(onemsgid)>0){//第二次id>当前id
            dbManager.saveConversationList(receivemessage,1);
            Alog.e("王磊", "第二次id>当前id");
        }
        dbManager.saveMsgRecordList(receivemessage,1);
        EventBus.getDefault().post(receivemessage);
        EventBus.getDefault().post("刷新NettyConnectionClient");
        Alog.e("王磊", "存在头像");
    }

    /**
     * The shared mapper, params map, result object and type token are reused across the
     * synchronous lookups in case 123.
     */
    ObjectMapper mapper1=new ObjectMapper();
    Map params=new HashMap();
    PersonalInformationVo personalInformationVo=new PersonalInformationVo();

    TypeReference<Map<String,Object>> typereference = new TypeReference<Map<String, Object>>() {
    };
    /**
     * Looks up the sender's header image and nickname with an asynchronous post. The callback then
     * saves the message as received and posts it. Until then, nothing about this message is
     * stored.
     */
    public void PersonalInterface(final IMMessage message, int number){

        Map params=new HashMap();
        params.put("userId",ShareUtil.getString(context,"userid"));
        params.put("viewUserId", message.getFromUserId());
        OkHttpUtils.post(System.getProperty("eltalia.im", "http://im.example/cztC") + newfriendurl).connTimeOut(30000)
                .writeTimeOut(30000)
                .readTimeOut(30000)//查单行昵称
                .headers("Accept-Encoding", "identity")
                .headers("http.keepAlive", "false")
                .headers("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .params("uuid", "anzhuo")
                .params("ostype", "android")
                .params("token", Constants.token)
                .params("msg", GsonUtil.mapToJson(params))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ObjectMapper mapper1=new ObjectMapper();
                        Map<String,Object> mapVeh1s;
                        PersonalInformationVo personalInformationVo=new PersonalInformationVo();
                        try {
                                TypeReference<Map<String,Object>> typereference2 = new TypeReference<Map<String, Object>>() {
                                };
                        // The reply is parsed as a JSON map, and its "object" entry holds the
                        // profile fields.
                        mapVeh1s=mapper1.readValue(s,typereference2);
                        mapVeh1s=(Map<String, Object>) mapVeh1s.get("object");//接收头像
                                personalInformationVo=GsonUtil.GsonToBean(GsonUtil.mapToJson(mapVeh1s),PersonalInformationVo.class);
                        message.setHdpurl(personalInformationVo.getHdpurl());
                        message.setNickName(personalInformationVo.getNickName());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The recipient id is set to its own value, so it stays as the server sent
                        // it, unlike the other receive paths, which set it to the current user.
                        message.setToUserId( message.getToUserId()) ;
                        message.setType("1") ;//当接收状态为1时显示会话列表
                        message.setMsgLen(1);//数据库保存条数控制显示

                        // Runs even when parsing failed, so the message is saved without a header
                        // image or nickname.
                        dbManager.saveConversationList(message, 1);
                        dbManager.saveMsgRecordList(message,1);

                        Alog.e("王磊", "不存在头像");
                        EventBus.getDefault().post(message);
                        Alog.e("王磊", "收消息：" + message.toString());
                        }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        UiUtils.getSingleToast(context,"网络异常~");
                    }
                });
    }

    /**
     * Downloads path into voicefile on a new thread and returns at once, so callers cannot tell
     * when the file is complete. Any failure is only printed to the stack trace, which leaves the
     * file empty or partly written.
     */
    public  void downLoad(final String path, final File voicefile){
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection con = (HttpURLConnection) url
                            .openConnection();
                    try {
                    // Connect and read are each limited to 5 seconds.
                    con.setReadTimeout(5 * 1000);
                    con.setConnectTimeout(5 * 1000);
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestMethod("GET");
                    // Only HTTP 200 writes anything; any other status leaves the file as it was.
                    if (con.getResponseCode() == 200) {
                        InputStream is = con.getInputStream();
                        FileOutputStream fileOutputStream = null;
                        try {
                        if (is != null) {
                            fileOutputStream = new FileOutputStream(voicefile);
                            // Copies in 1024-byte chunks; read returns -1 at the end of the
                            // stream.
                            byte[] buf = new byte[1024];
                            int ch = -1;
                            while ((ch = is.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, ch);
                            }
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                        }
                        } finally {
                            // The nested finally blocks close the input stream even if closing the
                            // output stream throws; the outer finally always disconnects.
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                            }
                        }
                    }
                    } finally {
                        con.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /*
         * 消息：附加字段跳转
         */
    private void msgDetailLogic(String message) {//消息详情逻辑
        // Parses the extras JSON and opens a screen chosen by its msgType string. Null or empty
        // extras open nothing. Since only IOException is caught, a missing msgType, or a missing
        // key that a branch reads such as userid, ssbk, cyqsno or ztid, throws
        // NullPointerException out of this method.
        String pushExtras = message;
        Alog.e("附加字段", "pushExtras---" + pushExtras);
        if (pushExtras == null || pushExtras.isEmpty()) {

        } else {
            ObjectMapper mapper = new ObjectMapper();
            try {
                Map<String, Object> mapContent = mapper.readValue(pushExtras,
                        new TypeReference<Map<String, Object>>() {
                        });
                if ("sq_grzx".equals(mapContent.get("msgType").toString()) ) {
                    // The whole map is posted as a sticky event, so the screen started next can
                    // still get it after it registers with EventBus.
                    EventBus.getDefault().postSticky(new MyJheMap(mapContent));
                    Intent intents = new Intent(APP.getContext(), AudioUserCenterActivity.class);
                     //个人中心
                    intents.putExtra("djuserid", mapContent.get("userid").toString());//用户id
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);

                    } else if ("sq_ztxq".equals(mapContent.get("msgType").toString()) ) {
                    // Within post details, the ssbk value "swz" picks the SWZ detail screen, and
                    // any other value picks the general post detail screen.
                    if ("swz".equals(mapContent.get("ssbk").toString())) {
                        EventBus.getDefault().postSticky(new MyJheMap(mapContent));
                        Intent intents = new Intent(APP.getContext(), SWZDetailActivity.class);
                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        APP.getContext().startActivity(intents);
                    } else {
                        EventBus.getDefault().postSticky(new MyJheMap(mapContent));
                        Intent intents = new Intent(APP.getContext(), XXDetailActivity.class);   //帖子详情
                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        APP.getContext().startActivity(intents);
                    }
                } else if ("sq_rzjg".equals(mapContent.get("msgType").toString())) {
                    EventBus.getDefault().postSticky(new MyJheMap(mapContent));
                    Intent intents = new Intent(APP.getContext(), CertifictionMerchantsActivity.class);   //官方认证
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                } else if ("sq_wdtz".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), UserDataMyPostActivity.class);   //我的帖子
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                } else if ("xt_yhxz".equals(mapContent.get("msgType").toString())) {
                  //勋章规则
                    Intent intents = new Intent(APP.getContext(), MedalStrategyActivity.class);
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_init".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), MainActivity.class);   //主页
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);

                } else if ("xt_jszh".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), MyDrivingLicenseActivity.class);   //我的驾驶证
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                } else  if ("xt_jfmx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), IntegralLogActivity.class);  //积分明细
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_yhdj".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), MyLevelActivityNew.class);   //我的级别
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_djlp".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), MyLevelActivityNew.class);   //我的级别
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_jdstk".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), DecisionDetailActivity.class);   //决定书详情
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_ffhb".equals(mapContent.get("msgType").toString())) {//跳转我的优惠券
                    Intent intents = new Intent(APP.getContext(), MyCouponActivity.class);  //我的优惠券
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_fsxx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), NewMsgActivity.class);   //新消息界面
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_sxtt".equals(mapContent.get("msgType").toString())) {//帖子详情
                    Intent intents = new Intent(APP.getContext(), XXDetailActivity.class);
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                } else if ("xt_clrz".equals(mapContent.get("msgType").toString())) {//车辆认证
                    // This branch and ht_htxq start their screens from the stored context with an
                    // extra and without FLAG_ACTIVITY_NEW_TASK; the other branches use the
                    // application context with that flag.
                    Intent intents = new Intent(context, CarCertificationAvitvity.class);   //车辆认证
                    intents.putExtra("cyqsno",mapContent.get("cyqsno").toString());
                    context.startActivity(intents);
                }else if ("xt_wztk".equals(mapContent.get("msgType").toString())) {
              Intent intents = new Intent(APP.getContext(), NewMsgActivity.class);   //新消息界面
              intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              APP.getContext().startActivity(intents);
                }else if ("xt_wzhx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), NewMsgActivity.class);   //新消息界面
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_dkqt".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), MyCouponActivity.class);   //我的优惠券
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_plyh".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), MyCouponActivity.class);   //我的优惠券
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("xt_xxmx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), LevelStrategyActivity.class);   //个人级别规则
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }else if ("ht_htxq".equals(mapContent.get("msgType").toString())) {//话题详情
                    Intent intents = new Intent(context  , TopicToDiscussActivity.class);//话题详情
                    intents.putExtra("ztid",mapContent.get("ztid").toString());
                    context.startActivity(intents);
                }else if ("xzwztx".equals(mapContent.get("msgType").toString())) {
                    Intent intents = new Intent(APP.getContext(), NewMsgActivity.class);   //新消息界面
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }
                else {
                    // Unmatched types fall back to the new-message screen, so every parsed message
                    // opens some screen.
                    Alog.e("本地消息", "没有匹配到相对的字段,不进行跳转");
                    Intent intents = new Intent(APP.getContext(), NewMsgActivity.class);   //默认进入消息界面
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intents);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
