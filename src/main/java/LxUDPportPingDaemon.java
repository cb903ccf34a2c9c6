import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

class LxUDPportPingDaemon {

  protected static final byte[] PDUtest = { 84, 69, 83, 84 };
          // character strings "TEST", "STOP" as bytes
  protected static final byte[] PDUstop = { 83, 84, 79, 80 };
  /**
   * Longer datagrams are cut to 16 bytes, so only that much is echoed back.
   */
  protected static final int MAX_PDU_SIZE = 16; // size of data buffer for datagram PDUs

  // Echoes every datagram received on the given port back to its sender; a "STOP" PDU ends the loop.
  public static void main( String[] args ) {
    try {
      byte[] buffer = new byte[MAX_PDU_SIZE];
      int port = (Integer.valueOf(args[0])).intValue();
      DatagramSocket newSocket = new DatagramSocket(port);
      boolean stop = false;
      while (!stop) {
        // A new packet each pass resets its length to the full buffer; receive shrinks it to the
        // size of the last datagram.
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
          newSocket.receive(packet);
          DatagramSocket echoSocket;
          try {
            echoSocket = new DatagramSocket(packet.getPort());
          } catch (SocketException ex) {
            echoSocket = new DatagramSocket(); // the sender's port is taken here, e.g. by a client on this host
          }
          try {
            InetAddress address = packet.getAddress();
            int echoPort = packet.getPort();
            DatagramPacket echoPacket = new DatagramPacket(packet.getData(), packet.getLength(), address, echoPort);
            echoSocket.send( echoPacket );
          } finally {
            echoSocket.close();
          }
          // Checked after the echo, so STOP is echoed too; trim lets it match with surrounding
          // whitespace.
          if ( (new String(packet.getData(), 0, packet.getLength()).trim()).equals( new String(PDUstop) ) ) stop = true;
        } catch (IOException ex) { };
      }
    } catch (IOException ex) { System.exit(1);}
  }

}
