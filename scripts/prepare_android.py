#!/usr/bin/env python3
"""Android steps of the Maven build (generate-sources), run by exec-maven-plugin.

usage: prepare_android.py <framework-res.apk> <exclude list>

1. target/main-sources: links to src/main/java's files less the exclude list (one path a line,
   relative to src/main/java, '*' allowed; after '#' the reason).
2. AARs copied by maven-dependency-plugin: classes of target/aar/main into target/aar-classes, of the
   test-only ones into target/test-aar-classes; their res/ into target/aar/res, made fit for aapt v1.
3. aapt: R classes for the app and each AAR package into target/generated-sources/r, and the
   resource APK target/resources.ap_.
4. Robolectric's test_config.properties under target/test-config.
"""
import fnmatch
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
SRC = os.path.join(BASE, 'src', 'main', 'java')
RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
PACKAGE = 'app.free.fun.lucky.game'


def mirror_sources(exclude_text):
    patterns = [line.split('#')[0].strip() for line in exclude_text.splitlines()]
    patterns = [p for p in patterns if p]
    out = os.path.join(TARGET, 'main-sources')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(SRC):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, SRC)
            if any(fnmatch.fnmatch(rel, p) for p in patterns):
                continue
            link = os.path.join(out, rel)
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(path, link)


def extract_jars(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with z.open(entry) as data, zipfile.ZipFile(data) as jar:
                    for item in jar.infolist():
                        if item.is_dir() or item.filename.startswith('META-INF/') \
                                or item.filename.endswith('module-info.class'):
                            continue
                        jar.extract(item, dest)


def fix_values(xml):
    xml = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', xml)
    return re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', xml)


def extract_res(aar, dest):
    """Copies the AAR's res/ to dest; returns the package of its manifest."""
    with zipfile.ZipFile(aar) as z:
        package = ET.fromstring(z.read('AndroidManifest.xml')).get('package')
        for item in z.infolist():
            if not item.filename.startswith('res/') or item.is_dir():
                continue
            path = os.path.join(dest, item.filename)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(item)
            if item.filename.startswith('res/values') and item.filename.endswith('.xml'):
                data = fix_values(data.decode('utf-8')).encode('utf-8')
            with open(path, 'wb') as f:
                f.write(data)
    return package


def unpack_aars():
    """Returns [(package, res dir or None)] of the compile-scope AARs."""
    main_dir = os.path.join(TARGET, 'aar', 'main')
    test_dir = os.path.join(TARGET, 'aar', 'test')
    main = sorted(os.listdir(main_dir)) if os.path.isdir(main_dir) else []
    test = sorted(os.listdir(test_dir)) if os.path.isdir(test_dir) else []
    stamp = os.path.join(TARGET, 'aar', 'unpacked.txt')
    key = '\n'.join(main + ['--'] + test)
    res_root = os.path.join(TARGET, 'aar', 'res')
    if not (os.path.exists(stamp) and open(stamp).read() == key):
        shutil.rmtree(res_root, ignore_errors=True)
        for name in main:
            extract_jars(os.path.join(main_dir, name), os.path.join(TARGET, 'aar-classes'))
        for name in test:
            if name not in main:
                extract_jars(os.path.join(test_dir, name), os.path.join(TARGET, 'test-aar-classes'))
        packages = []
        for name in main:
            dest = os.path.join(res_root, name[:-4])
            package = extract_res(os.path.join(main_dir, name), dest)
            packages.append(package + ' ' + dest)
        with open(os.path.join(TARGET, 'aar', 'packages.txt'), 'w') as f:
            f.write('\n'.join(packages))
        with open(stamp, 'w') as f:
            f.write(key)
    result = []
    for line in open(os.path.join(TARGET, 'aar', 'packages.txt')).read().splitlines():
        package, dest = line.split(' ', 1)
        res = os.path.join(dest, 'res')
        result.append((package, res if os.path.isdir(res) else None))
    return result


def run_aapt(framework, aars):
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    packages = sorted({p for p, _ in aars if p != PACKAGE})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', MANIFEST, '-I', framework, '--custom-package', PACKAGE,
           '--extra-packages', ':'.join(packages),
           '-J', r_dir, '-F', os.path.join(TARGET, 'resources.ap_')]
    if os.path.isdir(RES):
        cmd += ['-S', RES]
    for _, res in aars:
        if res:
            cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    subprocess.check_call(cmd)


def write_test_config():
    folder = os.path.join(TARGET, 'test-config', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=%s\n' % PACKAGE)


def main():
    framework, excludes = sys.argv[1], sys.argv[2] if len(sys.argv) > 2 else ''
    mirror_sources(excludes)
    aars = unpack_aars()
    run_aapt(framework, aars)
    write_test_config()


if __name__ == '__main__':
    main()
