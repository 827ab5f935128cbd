// Stand-in for the vendor SDK: media stream information of a call.
package object;

public class StreamInfo {
}
