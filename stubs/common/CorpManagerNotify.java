// Stand-in for the vendor SDK: callback interface of the enterprise directory component (no callback is used).
package common;

public interface CorpManagerNotify {
}
