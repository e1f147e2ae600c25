#!/usr/bin/env python3
"""Build step (called by tools/aapt.sh for each unpacked AAR): some served AARs (SmartRefreshLayout)
are still compiled against the old support library and expect a jetifier. This rewrites, in the
class files that AAR put into target/aar-classes, the support-library names it uses to their androidx
names (constant-pool strings only). Usage: jetify.py CLASSES_DIR CLASSES_JAR..."""
import struct, sys, zipfile

MAP = [  # longest prefixes first
    ('android/support/v4/view/animation/FastOutSlowInInterpolator',
     'androidx/interpolator/view/animation/FastOutSlowInInterpolator'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/v4/content/', 'androidx/core/content/'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/annotation/', 'androidx/annotation/'),
]


def fix(s):
    for a, b in MAP:
        s = s.replace(a, b)
    return s


def rewrite(data):
    out = bytearray(data[:10])
    n = struct.unpack('>H', data[8:10])[0]
    i, k = 10, 1
    changed = False
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            raw = data[i + 3:i + 3 + ln]
            if b'android/support/' in raw:
                s = fix(raw.decode('utf-8', 'surrogatepass'))
                raw = s.encode('utf-8', 'surrogatepass')
                changed = True
            out += bytes([1]) + struct.pack('>H', len(raw)) + raw
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5,
                    18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                k += 1
        k += 1
    out += data[i:]
    return bytes(out) if changed else None


def main():
    classes = sys.argv[1]
    for jar in sys.argv[2:]:
        with zipfile.ZipFile(jar) as z:
            for name in z.namelist():
                if not name.endswith('.class'):
                    continue
                data = z.read(name)
                if b'android/support/' not in data:
                    continue
                new = rewrite(data)
                if new is not None:
                    with open(classes + '/' + name, 'wb') as f:
                        f.write(new)


if __name__ == '__main__':
    main()
