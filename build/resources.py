#!/usr/bin/env python3
"""Android part of the Maven build, run from the project root in generate-sources.

Puts each AAR's classes into target/classes, copies each AAR's res/ with the fixes that
Debian's aapt (v1) needs, merges the app's manifest with the libraries' manifests, runs aapt
for R (the app's and every library package's) and target/resources.ap_, and writes
Robolectric's test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import xml.etree.ElementTree as ET
import zipfile

PACKAGE = 'com.privefen.btsnewvideos'
ANDROID = 'http://schemas.android.com/apk/res/android'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TARGET = os.path.abspath('target')
AAR_DIR = os.path.join(TARGET, 'aar')
R_DIR = os.path.join(TARGET, 'generated-sources', 'r')
LSTAR = '0x01010647'


def unpack(aar):
    """Extracts an AAR, and its classes.jar and libs/*.jar without META-INF into target/classes."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(AAR_DIR, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(TARGET, 'classes'),
                             [n for n in z.namelist() if not n.startswith('META-INF')])
    return out


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def fix_values(text, macros):
    text = re.sub(r'<id\s+name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', text)
    text = re.sub(r'<id\s+name=("[^"]*")\s*>\s*</id>', r'<item type="id" name=\1/>', text)
    text = re.sub(r'<macro\s[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen\s+name=("[^"]*")>([^<]*%)</dimen>', r'<item type="dimen" name=\1>\2</item>', text)
    text = re.sub(r'\s*<attr\s+name="android:lStar"\s*/>', '', text)
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', drop_duplicate_attrs, text, flags=re.S)
    return inline_macros(text, macros)


def drop_duplicate_attrs(match):
    seen = set()

    def once(attr):
        name = re.search(r'name="([^"]*)"', attr.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return attr.group(0)
    return re.sub(r'<attr\s[^>]*/>|<attr\s[^>]*[^/]>.*?</attr>', once, match.group(0), flags=re.S)


def inline_macros(text, macros):
    for _ in range(5):
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    return text


def copy_res(aar_out):
    """Copies an AAR's res/ into target/aar-res/<name>, fixed for aapt v1; returns it or None."""
    src = os.path.join(aar_out, 'res')
    if not os.path.isdir(src):
        return None
    dst = os.path.join(TARGET, 'aar-res', os.path.basename(aar_out))
    shutil.rmtree(dst, ignore_errors=True)
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for m in re.finditer(r'<macro\s+name="([^"]*)"\s*>(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        if api_level(folder) > 29:
            continue
        os.makedirs(os.path.join(dst, folder))
        for f in os.listdir(os.path.join(src, folder)):
            source, target = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(source, target)
                continue
            text = open(source, encoding='utf-8').read()
            if folder.startswith('values'):
                text = fix_values(text, macros)
            else:
                text = inline_macros(text.replace('@id/', '@+id/'), macros)
                text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            open(target, 'w', encoding='utf-8').write(text)
    return dst if os.path.isdir(dst) else None


def merge_manifest(aar_outs):
    """The app's manifest with each library's permissions and application children added."""
    ET.register_namespace('android', ANDROID)
    ET.register_namespace('tools', 'http://schemas.android.com/tools')
    app = ET.parse('src/main/AndroidManifest.xml').getroot()
    application = app.find('application')
    names = {e.get('{%s}name' % ANDROID) for e in list(app) + list(application)}
    for out in aar_outs:
        path = os.path.join(out, 'AndroidManifest.xml')
        if not os.path.exists(path):
            continue
        text = open(path, encoding='utf-8').read().replace('${applicationId}', PACKAGE)
        lib = ET.fromstring(text)
        extra = [(app, e) for e in lib if e.tag in ('uses-permission', 'permission')]
        lib_app = lib.find('application')
        if lib_app is not None:
            extra += [(application, e) for e in lib_app]
        for parent, element in extra:
            name = element.get('{%s}name' % ANDROID)
            if name in names:
                # the same component or meta-data: keep one, with the children of both
                if element.tag in ('service', 'provider', 'activity', 'receiver'):
                    same = next(e for e in parent if e.get('{%s}name' % ANDROID) == name)
                    same.extend(list(element))
                continue
            names.add(name)
            parent.append(element)
    for element in app.iter():
        for key in [k for k in element.attrib if k.startswith('{http://schemas.android.com/tools}')]:
            del element.attrib[key]
    merged = os.path.join(TARGET, 'AndroidManifest.xml')
    ET.ElementTree(app).write(merged, encoding='utf-8', xml_declaration=True)
    return merged


def add_lstar(java):
    """aapt v1 cannot link android:lStar (API 31); core reads ColorStateListItem_android_lStar."""
    text = open(java, encoding='utf-8').read()
    m = re.search(r'public static final int\[\] ColorStateListItem = \{([^}]*)\};', text)
    if not m:
        return
    ids = [i.strip() for i in m.group(1).split(',') if i.strip()]
    at = len([i for i in ids if int(i, 16) < int(LSTAR, 16)])
    ids.insert(at, LSTAR)
    text = text.replace(m.group(0), 'public static final int[] ColorStateListItem = { %s };' % ', '.join(ids))

    def shift(index):
        value = int(index.group(2))
        return '%s%d;' % (index.group(1), value + 1 if value >= at else value)
    text = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);', shift, text)
    text = text.replace('public static final int ColorStateListItem_android_alpha =',
                        'public static final int ColorStateListItem_android_lStar = %d;\n'
                        '        public static final int ColorStateListItem_android_alpha =' % at, 1)
    open(java, 'w', encoding='utf-8').write(text)


def main():
    aar_outs = [unpack(aar) for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar')))]
    res = [r for r in (copy_res(out) for out in aar_outs) if r]
    packages = []
    for out in aar_outs:
        rtxt = os.path.join(out, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(ET.parse(os.path.join(out, 'AndroidManifest.xml')).getroot().get('package'))
    manifest = merge_manifest(aar_outs)
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    assets = os.path.join(TARGET, 'assets')
    os.makedirs(assets, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest, '-S', 'src/main/res']
    for r in res:
        command += ['-S', r]
    command += ['-I', FRAMEWORK, '-J', R_DIR, '--extra-packages', ':'.join(sorted(set(packages))),
                '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(command, check=True)
    for java in glob.glob(os.path.join(R_DIR, '**', 'R.java'), recursive=True):
        add_lstar(java)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (manifest, os.path.join(TARGET, 'resources.ap_'), assets, PACKAGE))


if __name__ == '__main__':
    main()
