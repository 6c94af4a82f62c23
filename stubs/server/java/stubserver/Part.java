// Campus-server stand-in for tests (start: CampusServer.start()): one of the servers it plays, chosen by host, port and path.
package stubserver;

public interface Part {
    boolean accepts(Request r);

    Response handle(Request r) throws Exception;
}
