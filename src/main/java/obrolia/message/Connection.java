/*
 * Carries one peer link over a non-blocking SocketChannel. Outgoing messages are queued as
 * length-prefixed frames in outbound and reach the socket only on flush. The serve loop polls the
 * selector and calls update, which flushes and then reads whole frames; dispatch hands each child
 * of a frame to a handler looked up by its key. update, send, flush and clear synchronize on this
 * object, so writers on other threads do not interleave with the serve loop. initialize must run
 * before serve, because serve selects on the selector that initialize opens.
 */
package obrolia.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

import obrolia.message.query.QueryHandler;
import obrolia.message.query.QueryRequest;
import obrolia.message.query.QueryResponse;
import obrolia.message.query.QueryResponseHandler;
import obrolia.message.summary.MessageCodec;
import quaronia.util.log.Logger;

/**
 * One peer connection. Messages travel as frames: a 4 byte length, then the
 * bytes of an OutputMessage whose children are dispatched by their key.
 */
public class Connection
{
  private SocketChannel channel;
  private MessageDispatcher registry;
  private MessageDispatcher peer;
  private MessageCodec codec;
  /**
   * Maps query names to QueryHandlers; it is filled by registerHandler(QueryHandler) and read by
   * findQuery, and a second handler with the same name replaces the first.
   */
  private Map queries;
  private Accessor accessor;
  private Object listener;
  /**
   * Frames waiting to be written: send appends to it, and flush drains and resets it.
   */
  private ByteArrayOutputStream outbound;
  /**
   * The frame being read. It is null between frames, so the next read starts with a fresh 4-byte
   * header.
   */
  private DualBuffer inbound;
  private Selector selector;
  private boolean open;
  private boolean running;
  private boolean ready;
  private boolean closed;
  private boolean verified;
  private String name;
  
  /**
   * registry comes from dispatcher.copy(); later registerHandler(MessageHandler2) calls add to
   * that table, and dispatch looks incoming children up in it.
   */
  public Connection(SocketChannel channel, DefaultDispatcher dispatcher) {
    this.channel = channel;
    this.registry = dispatcher.copy();
    this.peer = new MessageDispatcher();
    this.codec = new MessageCodec();
    this.queries = new HashMap();
    this.outbound = new ByteArrayOutputStream();
  }
  
  /**
   * True once the channel is connected but before symbolsReceived has set ready.
   */
  public static boolean isPending(Connection connection) {
    return connection.isConnected() && !connection.isReady();
  }
  
  /**
   * Must run before serve. In non-blocking mode, channel reads and writes can return after moving
   * fewer bytes than asked, which read and flush allow for.
   */
  public void initialize() throws IOException {
    this.channel.configureBlocking(false);
    this.selector = Selector.open();
    this.channel.register(this.selector, SelectionKey.OP_READ);
  }
  
  /**
   * Sends one frame holding whatever registry.transmit writes, and flushes it at once.
   */
  public void connect() throws Exception {
    OutputMessage out = new OutputMessage(this);
    this.registry.transmit(out, new MessageContext(this));
    sendMessage(out);
  }
  
  public void listen(boolean open) {
    this.open = open;
    new ServerLauncher(this).startAndWait();
  }
  
  public void open() {
    this.running = true;
  }
  
  /**
   * Waits at most 100 ms per pass. The selected-key set is cleared because update reads whether or
   * not a key fired. Any exception ends the loop; unless close has already run, it is logged and
   * the connection is terminated. The selector is closed in every case.
   */
  public void serve() {
    try {
      while (this.running && isConnected()) {
        this.selector.select(100);
        this.selector.selectedKeys().clear();
        update();
      }
    } catch (Exception e) {
      if (!this.closed) {
        log(e.toString());
        terminateAbnormally();
      }
    }
    try {
      this.selector.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Pending output goes out first. Then every complete frame already in the socket is dispatched,
   * in arrival order.
   */
  public synchronized void update() throws IOException {
    if (this.closed) {
      return;
    }
    flush();
    while (read()) {
      byte[] frame = this.inbound.tailBuffer.array();
      // Resetting inbound before dispatch makes the next read begin a new header.
      this.inbound = null;
      dispatch(frame);
    }
  }
  
  /**
   * Returns true only when a whole frame has arrived; a partial header or body stays in inbound
   * for the next call. End of stream, or a negative length in the header, terminates the
   * connection and returns false.
   */
  private boolean read() throws IOException {
    if (this.inbound == null) {
      this.inbound = new DualBuffer();
      this.inbound.headBuffer = ByteBuffer.allocate(4);
    }
    if (this.inbound.headBuffer.hasRemaining()) {
      if (this.channel.read(this.inbound.headBuffer) < 0) {
        terminate();
        return false;
      }
      if (this.inbound.headBuffer.hasRemaining()) {
        return false;
      }
      if (frameLength() < 0) {
        terminate();
        return false;
      }
      // The body buffer starts at the smaller of the frame length and the socket's receive buffer
      // size.
      this.inbound.tailBuffer = ByteBuffer.allocate(Math.min(frameLength(), this.channel.socket().getReceiveBufferSize()));
    }
    if (this.channel.read(this.inbound.tailBuffer) < 0) {
      terminate();
      return false;
    }
    // When the body buffer fills before the frame is complete, it is replaced by one of twice the
    // capacity, capped at the frame length, and the bytes read so far are copied over. For a
    // 100000-byte frame and a 65536-byte receive buffer, the first buffer holds 65536 bytes and
    // the second exactly 100000.
    if (!this.inbound.tailBuffer.hasRemaining() && this.inbound.tailBuffer.capacity() < frameLength()) {
      // The long arithmetic keeps the doubling from overflowing int before the cap is applied.
      ByteBuffer larger = ByteBuffer.allocate((int)Math.min((long)frameLength(), 2L * this.inbound.tailBuffer.capacity()));
      this.inbound.tailBuffer.flip();
      larger.put(this.inbound.tailBuffer);
      this.inbound.tailBuffer = larger;
    }
    return !this.inbound.hasRemaining();
  }
  
  private int frameLength() {
    return BaseMessage.readInt(this.inbound.headBuffer.array());
  }
  
  /**
   * Each child is routed by its key: the marker key goes to the peer table, and every other key
   * goes to registry. A handler that throws is logged, and the loop moves on to the next child.
   */
  private void dispatch(byte[] frame) {
    if (this.listener instanceof IndexedListener) {
      ((IndexedListener)this.listener).handleIndexed(this, frame.length);
    }
    MessageContext context = new MessageContext(this);
    InboundMessage in = new InboundMessage(frame);
    while (in.hasMore()) {
      InboundMessage child = in.readChild();
      try {
        if (MessageDispatcher.MARKER_KEY.equals(child.getKey())) {
          this.peer.getHandler(child.getKey()).receive(child, context);
        } else {
          this.registry.getHandler(child.getKey()).receive(child, context);
        }
      } catch (Exception e) {
        log(e.toString());
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Only queues the frame, as a 4-byte length from BaseMessage.intToBytes followed by the message
   * bytes; nothing reaches the socket until flush.
   */
  public synchronized void send(OutputMessage message) {
    message.flush();
    this.outbound.write(BaseMessage.intToBytes(message.getLength()), 0, 4);
    this.outbound.write(message.getBuffer(), 0, message.getLength());
  }
  
  public void sendMessage(OutputMessage message) throws IOException {
    send(message);
    flush();
  }
  
  /**
   * Copies the queued bytes and resets the queue before writing. It then loops, because a
   * non-blocking write may take only part of the buffer. Nothing is written once the connection is
   * closed.
   */
  public synchronized void flush() throws IOException {
    if (this.outbound.size() == 0 || this.closed) {
      return;
    }
    ByteBuffer buffer = ByteBuffer.wrap(this.outbound.toByteArray());
    this.outbound.reset();
    while (buffer.hasRemaining()) {
      this.channel.write(buffer);
    }
  }
  
  public synchronized void clear() {
    this.outbound.reset();
  }
  
  public byte[] serialize(OutputMessage message) {
    return this.codec.encode(message);
  }
  
  public InboundMessage process(InboundMessage message) {
    return this.codec.decode(message);
  }
  
  public synchronized void symbolsReceived() {
    this.ready = true;
  }
  
  public boolean isReady() {
    return this.ready && isConnected();
  }
  
  public boolean isConnected() {
    return !this.closed && this.channel.isConnected();
  }
  
  public boolean isOpen() {
    return this.open;
  }
  
  /**
   * wakeup makes a select in progress return, so serve sees running as false and leaves its loop.
   */
  public void close() {
    this.running = false;
    this.closed = true;
    try {
      this.channel.close();
      if (this.selector != null) {
        this.selector.wakeup();
      }
    } catch (IOException e) {
      log(e.toString());
    }
  }
  
  /**
   * Records whether close had already run, so a Lifecycle listener gets stop only on the first
   * call.
   */
  public void terminate() {
    boolean wasClosed = this.closed;
    close();
    if (!wasClosed && this.listener instanceof Lifecycle) {
      ((Lifecycle)this.listener).stop();
    }
  }
  
  public void terminateAbnormally() {
    log(String.valueOf(this.name));
    terminate();
  }
  
  /** The peer's handler table: messages sent on this connection are keyed by it. */
  public MessageDispatcher getRegistry() {
    return this.peer;
  }
  
  public void registerHandler(MessageHandler2 handler) {
    this.registry.registerHandler(handler);
  }
  
  public void registerHandler(QueryHandler handler) {
    this.queries.put(handler.getName(), handler);
  }
  
  public void registerHandler(Accessor accessor) {
    this.accessor = accessor;
  }
  
  public Accessor getAccessor() {
    return this.accessor;
  }
  
  public QueryHandler findQuery(String name) {
    return (QueryHandler)this.queries.get(name);
  }
  
  public void execute(QueryResponse response) throws Exception {
    OutputMessage out = new OutputMessage(this);
    response.transmit(out, new MessageContext(this));
    sendMessage(out);
  }
  
  /**
   * The reply handler is found in registry under the QueryResponseHandler class name. The request
   * gets its id before it is sent, and the call then blocks in awaitResponse.
   */
  public QueryResponse query(QueryRequest request) throws Exception {
    QueryResponseHandler responses = (QueryResponseHandler)this.registry.getHandlerByName(QueryResponseHandler.class.getName());
    responses.assignId(request);
    OutputMessage out = new OutputMessage(this);
    request.transmit(out, new MessageContext(this));
    sendMessage(out);
    return responses.awaitResponse(request);
  }
  
  public void log(String message) {
    Logger.logMessage(getDescription() + message);
  }
  
  public String getName() {
    return this.name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setVerified(boolean verified) {
    this.verified = verified;
  }
  
  public boolean isVerified() {
    return this.verified;
  }
  
  public String getId() {
    return this.name;
  }
  
  public String getDescription() {
    return String.valueOf(this.channel.socket().getRemoteSocketAddress());
  }
  
  public void setListener(Object listener) {
    this.listener = listener;
  }
}
